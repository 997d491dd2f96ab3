/*
 * Wraps captured layout arguments as a function of a Composer; invoke ignores its changed argument
 * and passes slot, both values, content, the composer, the constant 3073 and the flags to one
 * composable.
 */
package app.glance.layout

import androidx.compose.runtime.Composer
import app.ui.ComposeHelpers

/** Invokes the layout function selected by [kind] with the captured arguments. */
internal class DrawLambda(
    private val kind: Int,
    private val slot: ContentSlot,
    private val firstValue: Int,
    private val secondValue: Int,
    private val content: ComposableLambda,
    private val flags: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Kind 0 picks ComposeLayoutNode; any other kind falls through to iconButton.
        when (kind) {
            0 -> ComposeHelpers.ComposeLayoutNode(
                slot,
                firstValue,
                secondValue,
                content,
                composer,
                3073,
                flags
            )
            else -> IconButtonWrapper.iconButton(
                slot,
                firstValue,
                secondValue,
                content,
                composer,
                3073,
                flags
            )
        }
    }
}
