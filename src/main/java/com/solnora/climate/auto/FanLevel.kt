package com.solnora.climate.auto

import kotlinx.serialization.Serializable

/**
 * Named fan point along a unit's actual slider.
 */
@Serializable
enum class FanLevel(val label: String) {
    AUTO("Auto"), LOW("Low"), MED("Med"), HIGH("High");

    /** The wire speed this level sends on [available] (the unit's speeds;
     *  the nonzero ones are sorted ascending). Null when the level isn't
     *  reachable here. */
    fun toSpeed(available: List<Int>): Int? {
        val nz = available.filter { it > 0 }.sorted()
        return when (this) {
            // When the unit lists no speeds or lists 0, AUTO is 0. Otherwise it falls back to the
            // middle speed: [1,2,3,4] gives index 2, so 3.
            AUTO -> if (available.isEmpty() || 0 in available) 0 else nz.getOrNull(nz.size / 2)
            LOW -> nz.firstOrNull()
            MED -> nz.getOrNull(nz.size / 2)
            HIGH -> nz.lastOrNull()
        }
    }

    companion object {
        /** The level whose speed matches [speed] on this unit; null if
         *  [speed] isn't on its slider. */
        fun of(speed: Int?, available: List<Int>): FanLevel? {
            speed ?: return null
            // Speed 0 always maps to AUTO, even when 0 is not in available.
            if (speed == 0) return AUTO
            // AUTO is skipped so a middle speed resolves to MED. With a single speed, LOW matches
            // first.
            return entries.firstOrNull { it != AUTO && it.toSpeed(available) == speed }
        }
    }
}
