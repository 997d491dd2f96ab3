package app.climate.model

import app.model.DeviceState
import app.model.HvacMode
import app.model.SetpointRange

/**
 * What the preset and rule editors may offer for a unit: its fan speeds and, per mode, its
 * setpoint range and starting value (in the unit's own scale).
 */
class DeviceCapabilities(private val device: DeviceState) {
    val fanSpeeds: List<Int> get() = device.speedAvailable()

    /** "°F" or "°C", as the unit reports. */
    fun tempUnitSymbol(): String = device.tempUnitSymbol()

    fun temperatureRange(mode: HvacMode?): SetpointRange = device.range(mode)

    /** The unit's current setpoint for [mode], else the middle of its range. */
    fun defaultTemperature(mode: HvacMode?): Double {
        val range = temperatureRange(mode)
        return device.setpoint(mode) ?: range.normalize((range.min + range.max) / 2)
    }
}
