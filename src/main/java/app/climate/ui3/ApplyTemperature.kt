/*
 * Sends one manual learning event for a device to the container, built from its live readings.
 */
package app.climate.ui3

import app.model.HvacMode
import app.model.LearnEventKind

class ApplyTemperature(
    private val viewModel: AutomationViewModel,
    private val mac: String,
    private val enabled: Boolean,
) {
    suspend fun apply() {
        // Ends without reporting if the device, its temperature or its setpoint is missing.
        val device = viewModel.unitState.value.devices[mac] ?: return
        val temp = device.currentTemp() ?: return
        val setpoint = device.setpoint(device.mode()) ?: return
        val mode = device.mode()
        // Heating means HEAT mode, or AUTO while the device actually runs HEAT.
        val isHeat = (mode == HvacMode.HEAT) || (device.mode() == HvacMode.AUTO && device.realMode() == HvacMode.HEAT)
        viewModel.container.finishLearning(
            mac,
            enabled,
            LearnEventKind.MANUAL,
            temp,
            setpoint,
            mode?.value ?: 0,
            device.isFahrenheit(),
            isHeat,
        )
    }
}
