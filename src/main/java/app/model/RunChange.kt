package app.model

/** A finished run shown in the history's run list. */
data class RunChange(val start: Long, val end: Long, val capped: Boolean)
