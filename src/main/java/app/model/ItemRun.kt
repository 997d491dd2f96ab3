package app.model

/**
 * One compressor run in the history: from [start] to [end], [capped] when its first sample ran in
 * heat, [endedIdle] when the sample closing it was estimated idle, [ongoing] when it lasts to the
 * end of the trace.
 */
data class ItemRun(val start: Long, val end: Long, val capped: Boolean, val endedIdle: Boolean, val ongoing: Boolean)
