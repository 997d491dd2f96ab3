/*
 * Acts as a lambda that reports whether the owner's text equals the text its stored layout result
 * was built from.
 */
package app.climate.ui

import androidx.compose.ui.text.TextLayoutResult

internal class ConditionCheck(
    private val owner: AnswerUpdateAdapter?,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0,
        1,
        -> owner?.let { ConditionCheck(it, 2).invoke() as Boolean } ?: false
        else -> owner!!.text == (owner.layoutResult.value as TextLayoutResult?)?.layoutInput?.text
    }
}
