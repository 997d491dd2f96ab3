package app.sync2

/** One write of a sync upload: a [SetOp] or a [DeleteOp]. */
sealed interface WriteOperation
