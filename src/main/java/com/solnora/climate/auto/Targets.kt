package com.solnora.climate.auto

import app.app.ClimateHelpers.Companion.speedLabel

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.doubleOrNull

import app.model.DeviceState
import app.model.EntityBinder
import app.model.HvacMode

// Computes the entity writes needed to bring the AC to a `Target`, and answers
// "is the AC already at this target?" so redundant commands are skipped.
object Targets {

    /** The `entity to value` writes needed to reach `target` (empty = already there). */
    fun changes(d: DeviceState, target: Target, includeSpeed: Boolean = false): List<Pair<String, JsonElement>> {
        val out = ArrayList<Pair<String, JsonElement>>()
        // Turning off comes first; unless `includeSpeed` is set, nothing else is written then.
        if (!target.power) {
            if (d.isPowerOn()) out.add("power" to JsonPrimitive(false))
            // With includeSpeed the off write stays first and mode, setpoints and speed follow it;
            // power on is then never added because target.power is false.
            if (!includeSpeed) return out
        }
        // With no target mode, or an unrecognised code, the device's current mode is used so
        // setpoints and the Dry rule still apply.
        val mode = EntityBinder.findMode(target.mode) ?: d.mode()

        if (target.mode != null && d.mode()?.value != target.mode) {
            out.add("mode" to JsonPrimitive(target.mode))
        }
        val modeKey = mode?.setpointKey()
        if (target.setpoint != null && modeKey != null) {
            val s = d.normalizeSetpoint(target.setpoint, mode)
            // A missing or non-numeric stored value never equals s, so the setpoint is written.
            if ((d.values[modeKey] as? JsonPrimitive)?.doubleOrNull != s) out.add(modeKey to num(s))
        }
        // Extra per-mode setpoints; the active mode's entry is skipped when a setpoint is given.
        for ((entity, value) in target.extra) {
            // target.setpoint wins over an extra entry for the same entity, so that entity is
            // never written twice.
            if (entity == modeKey && target.setpoint != null) continue
            // Entities that are not some mode's setpoint key are dropped.
            val key = HvacMode.entries.firstOrNull { it.setpointKey() == entity } ?: continue
            val s = d.normalizeSetpoint(value, key)
            if ((d.values[entity] as? JsonPrimitive)?.doubleOrNull != s) out.add(entity to num(s))
        }
        target.speed?.let {
            // Fan speed is never written in Dry mode.
            if (d.speedState() != it && d.speedAvailable().let { a -> a.isEmpty() || it in a }
                    && mode != HvacMode.DRY) out.add("speed_state" to JsonPrimitive(it))
        }
        // Power on is appended last, after mode, setpoints and speed.
        if (target.power && !d.isPowerOn()) {
            out.add("power" to JsonPrimitive(true))
        }
        return out
    }

    /**
     * Whole values are sent as integers, e.g. 24.0 becomes 24 while 23.5 stays 23.5.
     */
    private fun num(d: Double): JsonElement = JsonPrimitive(if (d % 1.0 == 0.0) d.toInt() else d)

    /** True when the device already satisfies the target (no write needed). */
    fun matches(d: DeviceState, target: Target): Boolean = changes(d, target).isEmpty()

    /** One-line human label for a target, e.g. "Off". */
    fun describe(target: Target, unit: String = "°", available: List<Int> = emptyList()): String {
        if (!target.power) return "Off"
        val m = EntityBinder.findMode(target.mode)
        val modeLabel = m?.label
        // The setpoint is shown only when the mode is known and has a setpoint key.
        val setpoint = if (target.setpoint != null) {
            m?.setpointKey()?.let { "${fmt(target.setpoint)}$unit" }
        } else null
        val temp = listOfNotNull(modeLabel, setpoint).joinToString(" ").ifEmpty { null }
        val fan = target.speed?.let { s ->
            if (s == 0) "Auto" else "${speedLabel(s, available)} fan"
        }
        // Example: "Cool 24° · Auto"; a power-on target with nothing else gives "On".
        return listOfNotNull(temp, fan).joinToString(" · ").ifEmpty { "On" }
    }

    /**
     * Example: 21.0 gives "21" and 21.5 gives "21.5".
     */
    fun fmt(d: Double): String = if (d % 1.0 == 0.0) d.toInt().toString() else "%.1f".format(d)

    /** The AC's current state expressed as a Target (for "target = current"). */
    fun of(d: DeviceState) = Target(
        power = d.isPowerOn(),
        mode = d.mode()?.value,
        setpoint = d.setpoint(d.mode()),
        speed = d.speedState(),
        // The stored air-cool setpoint, kept only while the AC is not in cool mode.
        extra = if (d.mode() != HvacMode.COOL) {
            listOfNotNull(
                d.setpoint(HvacMode.COOL)
                    ?.let { "setpoint_air_cool" to it.toDouble() },
            ).toMap()
        } else emptyMap(),
    )
}
