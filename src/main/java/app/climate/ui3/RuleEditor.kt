/*
 * Adds an `EditRule` for the received rule to the shared editor action list. Both kind branches
 * add the same entry, with `isNew` false.
 */
package app.climate.ui3

import com.solnora.climate.auto.Rule
import androidx.compose.runtime.snapshots.SnapshotStateList

internal class RuleEditor(
    private val rules: SnapshotStateList<EditorAction>,
    private val kind: Int
) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        // Throws `ClassCastException` if the argument is not a `Rule`.
        val rule = arg as Rule

        return when (kind) {
            0 -> {
                rules.add(EditRule(rule, isNew = false))
                Unit
            }
            else -> {
                rules.add(EditRule(rule, isNew = false))
                Unit
            }
        }
    }
}
