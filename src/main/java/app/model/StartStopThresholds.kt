package app.model

/**
 * How far past the set temperature (in °C, positive toward the side that needs the unit) the unit
 * starts ([start]) and stops ([stop]); [learned] once learning mode has fitted them from answers.
 */
data class StartStopThresholds(
    val start: Double,
    val stop: Double,
    val learned: Boolean,
)
