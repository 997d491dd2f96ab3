/*
 * Estimates whether a unit is running from its power, mode, room temperature and setpoint.
 * computeRun reads the DeviceState, replaces AUTO with the unit's real mode, and for ordinals 1
 * and 2 calls estimateRunning. That function compares the room's gap to the target with the
 * start/stop thresholds in °C. It returns running and confidence, which computeRun turns into a
 * RunEstimate with its labels.
 */
package app.util

import app.model.DeviceState
import app.model.HvacMode
import app.model.LoadStatus
import app.model.RunEstimate
import app.model.StartStopThresholds

/** The run estimate of a unit from its readings and the start/stop thresholds (moved here from ui2/UiUtils.kt). */
object TimeUtils {
    /**
     * Returns (running, confident). An answer is confident only when delta clears a threshold by
     * margin. With Celsius, start 0.5 and stop -0.5, delta 0.6 gives lowDelta 0.55 > 0.5 and so
     * (true, true). Delta 0.52 gives lowDelta 0.47, so the result is (true, false).
     */
    fun estimateRunning(
        roomTemperature: Double,
        targetTemperature: Double,
        fahrenheit: Boolean,
        heating: Boolean,
        th: StartStopThresholds,
        previous: Boolean?
    ): Pair<Boolean, Boolean> {
        var room = roomTemperature
        var target = targetTemperature
        // Both readings are converted to °C so the thresholds apply in one unit. The Fahrenheit
        // margin is 0.5 × 5/9.
        if (fahrenheit) {
            room = (room - 32.0) * 5.0 / 9.0
        }
        if (fahrenheit) {
            target = (target - 32.0) * 5.0 / 9.0
        }
        val delta = if (heating) target - room else room - target
        val margin = if (fahrenheit) 0.2777777777777778 else 0.05
        val lowDelta = delta - margin
        val highDelta = margin + delta
        val start = th.start
        if (lowDelta > start) {
            return Pair(true, true)
        }
        val stop = th.stop
        if (highDelta < stop) {
            return Pair(false, true)
        }
        if (delta > start) {
            return Pair(true, false)
        }
        if (delta < stop) {
            return Pair(false, false)
        }
        // Between the thresholds, the previous answer is kept. With no previous answer, start 0.5
        // and stop -0.5 put the midpoint at 0, so delta 0.1 means running.
        val running = if (previous != null) previous else delta > (start + stop) / 2
        return Pair(running, false)
    }

    fun computeRun(device: DeviceState, th: StartStopThresholds, previous: Boolean?): RunEstimate? {
        // Null is returned when power or mode is unknown, the mode is null, AUTO has no real mode,
        // the ordinal is 0, or the room temperature or setpoint is missing.
        if (device.hasPowerOrMode()) {
            if (!device.isPowerOn()) {
                return RunEstimate(LoadStatus.OFF, "Off", "Off", true, false)
            }
            val mode = device.mode()
            if (mode != null) {
                val effectiveMode: HvacMode
                if (mode == HvacMode.AUTO) {
                    effectiveMode = device.realMode() ?: return null
                } else {
                    effectiveMode = mode
                }
                // Ordinal 0 falls through to null, 3 is fan, 4 is drying, and any ordinal above 4
                // throws.
                val ordinal = effectiveMode.ordinal
                if (ordinal != 0) {
                    if (ordinal != 1 && ordinal != 2) {
                        if (ordinal != 3) {
                            if (ordinal != 4) {
                                throw NoWhenBranchMatchedException()
                            }
                            return RunEstimate(LoadStatus.RUNNING, "Drying \u00b7 running", "Drying", true, false)
                        }
                        return RunEstimate(LoadStatus.RUNNING, "Fan running", "Fan", true, false)
                    }
                    val heating = effectiveMode == HvacMode.HEAT
                    val room = device.currentTemp()
                    if (room != null) {
                        val roomValue: Double = room
                        // The setpoint of the selected mode is tried first, then the setpoint of
                        // the effective mode.
                        var target = device.setpoint(mode)
                        if (target == null) {
                            target = device.setpoint(effectiveMode)
                            if (target == null) {
                                return null
                            }
                        }
                        val result = estimateRunning(roomValue, target, device.isFahrenheit(), heating, th, previous)
                        val running: Boolean = result.first
                        val confident: Boolean = result.second
                        if (running) {
                            return RunEstimate(LoadStatus.RUNNING, if (heating) "Probably heating" else "Probably cooling",
                                if (heating) "Heating?" else "Cooling?", confident, heating)
                        }
                        return RunEstimate(LoadStatus.IDLE, "Probably idle \u00b7 at temp", "Idle?", confident, heating)
                    }
                }
            }
        }
        return null
    }
}
