package app.model

import kotlin.math.roundToLong

/** A unit's setpoint limits and step for one mode. */
data class SetpointRange(val min: Double, val max: Double, val step: Double) {
    /** Rounds to the step, then clamps into the range. */
    fun normalize(target: Double): Double = ((target / step).roundToLong() * step).coerceIn(min, max)
}
