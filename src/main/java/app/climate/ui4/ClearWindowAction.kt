/*
 * Writes the time chosen in the picker into one end of the rule's time window, then sets
 * windowState to null. The rule is replaced by a copy, so anything observing ruleState receives
 * one new Rule value.
 */
package app.climate.ui4

import androidx.compose.runtime.MutableState
import com.solnora.climate.auto.Rule
import com.solnora.climate.auto.TimeWindow
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TimePickerState

@OptIn(ExperimentalMaterial3Api::class)
class ClearWindowAction(
    private val bound: Int,
    private val timePicker: TimePickerState,
    private val ruleState: MutableState<Rule>,
    private val windowState: MutableState<TimeWindow?>,
    private val window: TimeWindow
) : Function0<Unit> {
    override fun invoke() {
        // minutes since midnight from the picker's hour and minute
        val picked = timePicker.hour * 60 + timePicker.minute
        val currentRule = ruleState.value
        ruleState.value = currentRule.copy(
            window = if (bound == 0) window.copy(picked, window.end) else window.copy(window.start, picked)
        )
        windowState.value = null
    }
}
