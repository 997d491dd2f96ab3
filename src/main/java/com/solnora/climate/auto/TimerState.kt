package com.solnora.climate.auto

import kotlinx.serialization.Serializable

/**
 * A pending "turn off at" timer, persisted so it can be re-armed later.
 */
@Serializable
data class TimerState(
    val mac: String,
    val name: String,
    val offAt: Long,
    val setAt: Long,
    val atClock: Boolean = false,
)
