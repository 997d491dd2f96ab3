package app.climate.ui4

import androidx.compose.runtime.MutableState
import app.model.SetpointRange

/**
 * The minus (kind 0) or plus (any other kind) button of [TemperatureSectionCard]: sets [state] one
 * step of [bound] below or above [value], rounded to the step and kept inside the bound.
 */
class TemperatureStepAction(
    private val bound: SetpointRange,
    private val value: Double,
    private val state: MutableState<Double>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        state.value = bound.normalize(if (kind == 0) value - bound.step else value + bound.step)
    }
}
