package app.sync2

/** Total usage in milliseconds with the last end time and the filter base. */
data class TotalUsage(
    val totalMs: Long,
    val lastEnd: Long,
    val base: FilterBase?,
) {
    /**
     * Prints base through FilterBase's own toString, or null when absent.
     */
    override fun toString(): String = "Total(ms=$totalMs, lastEnd=$lastEnd, base=$base)"
}
