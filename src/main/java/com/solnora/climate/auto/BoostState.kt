package com.solnora.climate.auto

import kotlinx.serialization.Serializable

// What an active boost remembers: which heater, when, and the target it
// had before the boost as well as the boosted one.
@Serializable
data class BoostState(
    val mac: String,
    val name: String,
    val startedAt: Long,
    val endsAt: Long,
    val prior: Target,
    val boost: Target,
    val applied: List<String> = emptyList(),
    // Lifecycle phase of the boost: ON, STARTING or REVERTING.
    val phase: String = ON,
    // Unit used when describing the prior target.
    val unit: String = "\u00b0",
    // Fan speeds, used when describing the prior target.
    val speeds: List<Int> = emptyList(),
) {
    // The prior state, worded for display.
    val priorLabel: String get() = Targets.describe(prior, unit, speeds)

    /**
     * Never negative: with endsAt 1000 and now 1500 this returns 0, not -500.
     */
    fun leftMs(now: Long): Long = (endsAt - now).coerceAtLeast(0)

    companion object {
        // These strings are what gets serialized into phase, so renaming one changes stored
        // values.
        const val ON = "ON"
        const val REVERTING = "REVERTING"
        const val STARTING = "STARTING"
    }
}
