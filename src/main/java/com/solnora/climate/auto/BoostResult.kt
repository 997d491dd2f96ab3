/*
 * Sealed set of boost outcomes, so a when over them can be exhaustive without else.
 */
package com.solnora.climate.auto

// Outcome of a boost operation.
sealed interface BoostResult {
    data object Started : BoostResult
    data object Extended : BoostResult
    data object AlreadyRunning : BoostResult
    data object Reverted : BoostResult
    data object NotRunning : BoostResult
    data object Overridden : BoostResult
    data object Retry : BoostResult
    data object TimerStopped : BoostResult
    /**
     * Only case carrying detail, the failure reason.
     */
    data class Failed(val why: String) : BoostResult
}
