/*
 * Bundles start/stop thresholds with their counts and the learned and overlap flags, as one
 * immutable value.
 */
package app.model

data class FitResult(
    val thresholds: StartStopThresholds,
    val consistent: Int,
    val total: Int,
    val starts: Int,
    val stops: Int,
    val learned: Boolean,
    val blowing: Int,
    val idle: Int,
    val overlap: Boolean,
)
