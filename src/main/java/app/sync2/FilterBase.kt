package app.sync2

/** Base values of a phone's usage filter. */
data class FilterBase(
    val phone: String,
    val resetAt: Long,
    val accMs: Long,
    val upTo: Long,
)
