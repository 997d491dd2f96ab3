package app.climate.ui3

import app.model.Mode
import app.model.SetpointSource

class ApplyTemperature(
    private val viewModel: AutomationViewModel,
    private val mac: String,
    private val enabled: Boolean,
) {
    suspend fun apply() {
        // Returns without acting if the device, its current temperature or its setpoint is
        // missing.
        val device = viewModel.unitState.value.devices[mac] ?: return
        val temp = device.currentTemp ?: return
        val setpoint = device.getSetpoint(device.mode) ?: return
        val mode = device.mode
        // AUTO counts as heating only when realMode is HEAT. A null mode sends acMode 0.
        val isHeat = (mode == Mode.HEAT) || (device.mode == Mode.AUTO && device.realMode == Mode.HEAT)
        viewModel.container.finishLearning(
            mac = mac,
            on = enabled,
            source = SetpointSource.MANUAL,
            temp = temp,
            setpoint = setpoint,
            acMode = mode?.code ?: 0,
            fahrenheit = device.isFahrenheit(),
            isHeat = isHeat,
        )
    }
}
