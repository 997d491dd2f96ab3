package com.solnora.climate.auto

import app.model.DeviceState
import app.model.EntityBinder
import app.model.HvacMode
import kotlinx.serialization.Serializable

/** A persisted automation preset: either power off, or a mode/setpoint/fan combination. */
@Serializable
data class Preset(
    val id: String,
    val name: String,
    val off: Boolean = false, // true = turn off (power), regardless of other fields
    val mode: Int = 2, // HvacMode code
    val setpoint: Double = 74.0, // °F
    val fan: FanLevel = FanLevel.AUTO,
) {
    fun label(): String =
        if (off) {
            "Off"
        } else {
            // An unknown mode code drops both mode and setpoint, leaving only the fan label.
            listOfNotNull(EntityBinder.findMode(mode)?.label, if (EntityBinder.findMode(mode)?.setpointKey() != null) Targets.fmt(setpoint) + "°" else null, fan.label)
                .joinToString(" · ")
        }

    /** True when the device's current state already satisfies this preset, so applying is
     * a no-op. */
    fun matches(d: DeviceState): Boolean = d.hasPowerOrMode() && Targets.matches(d, toTarget(d))

    fun toTarget(d: DeviceState): Target =
        if (off) {
            Target(power = false)
        } else {
            // An unknown mode code is applied as COOL.
            val m = EntityBinder.findMode(mode) ?: HvacMode.COOL
            // Presets store °F. A Fahrenheit device gets the value unchanged; others get it
            // converted and normalized, e.g. 74°F → 23.33°C. Modes without a setpoint range send
            // no setpoint.
            val spC = if (m.setpointKey() == null) null else if (d.isFahrenheit()) setpoint else d.normalizeSetpoint((setpoint - 32) / 1.8, m)
            Target(power = true, mode = m.value, setpoint = spC, speed = fan.toSpeed(d.speedAvailable()))
        }
}
