package app.climate.ui4

import androidx.compose.runtime.MutableState
import com.solnora.climate.auto.Rule
import com.solnora.climate.auto.TimeWindow
import T.j5_2

/**
 * Writes the picked time into the rule's window, as its start when bound is 0 and otherwise as its
 * end.
 */
class ClearWindowAction(
    private val bound: Int,
    private val timePicker: j5_2,
    private val ruleState: MutableState<Rule>,
    private val windowState: MutableState<TimeWindow?>,
    private val window: TimeWindow
) : Function0<Unit> {
    override fun invoke() {
        // minutes since midnight from the picker's hour and minute
        val picked = timePicker.c.e() * 60 + timePicker.d.e()
        val currentRule = ruleState.value
        // Example: 7:30 gives 450; the other bound keeps its stored value.
        ruleState.value = currentRule.copy(
            window = if (bound == 0) window.copy(picked, window.end) else window.copy(window.start, picked)
        )
        // Reset only after the rule holds the new window.
        windowState.value = null
    }
}
