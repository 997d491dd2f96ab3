package app.model

/** The answer cleanup: rows to keep, ids to delete, and kept rows to rewrite. */
data class DiffResult(
    val changed: List<AnswerRow>,
    val deleted: List<Long>,
    val modeChanges: List<AnswerRow>,
)
