/*
 * Each call appends one editor action to the list: kind 0 adds a new Rule with a random UUID id,
 * and any other kind adds History(unit).
 */
package app.climate.ui3

import com.solnora.climate.auto.Rule
import androidx.compose.runtime.snapshots.SnapshotStateList
import java.util.UUID

internal class SeedListAction(
    private val list: SnapshotStateList<EditorAction>,
    private val unit: String,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // The defaults depend on unit: "°C" gives threshold 27 and setpoint 22, and any other
            // string gives 80 and 72.
            0 -> list.add(EditRule(Rule(
                id = UUID.randomUUID().toString(),
                threshold = if (unit == "°C") 27.0 else 80.0,
                setpoint = if (unit == "°C") 22.0 else 72.0
            ), isNew = true))
            else -> list.add(History(unit))
        }
    }
}
