package com.solnora.climate.auto

/** The result of applying a set of devices — which were confirmed, and where / why it failed. */
data class ApplyResult(
    val confirmed: List<String>,
    val failedAt: String? = null,
    val error: String? = null,
) {
    /**
     * Either a failure point or an error message alone makes the result not ok.
     */
    val ok: Boolean get() = failedAt == null && error == null
}
