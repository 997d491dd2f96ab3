package app.climate.ui3

import com.solnora.climate.auto.Rule
import n0.q_2
import java.util.UUID

/**
 * Kind 0 adds a new rule with default thresholds; any other kind adds a history entry.
 */
private class SeedListAction(
    private val list: q_2,
    private val unit: String,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // Defaults depend on the unit: 27/22 for °C, otherwise 80/72.
            0 -> list.add(EditRule(Rule(
                id = UUID.randomUUID().toString(),
                hot = if (unit == "°C") 27.0 else 80.0,
                cold = if (unit == "°C") 22.0 else 72.0
            ), isNew = true))
            else -> list.add(History(unit))
        }
    }
}
