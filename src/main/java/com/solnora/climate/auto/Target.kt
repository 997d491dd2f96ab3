package com.solnora.climate.auto

import kotlinx.serialization.Serializable

/**
 * What a rule commands. Every field but [power] is optional so a rule says only what it
 * cares about.
 */
@Serializable
data class Target(
    /** true = on, false = off. */
    val power: Boolean,
    val mode: Int? = null,
    val setpoint: Double? = null,
    val speed: Int? = null,
    val extra: Map<String, Double> = emptyMap(),
)
