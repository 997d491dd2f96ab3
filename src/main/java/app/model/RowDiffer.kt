package app.model

import app.climate.ui.UiCaseFunction
import util.IconLibrary

object RowDiffer {
    fun diff(rows: List<AnswerRow>): DiffResult {
        // Rows that remain after compaction; ids missing from it were dropped, rows differing from the input were modified.
        val changed = IconLibrary.compact(rows, AnswerRow::ts, UiCaseFunction(20), UiCaseFunction(21))
        val keep = changed.map { it.id }.toSet()
        // With duplicate ids, byId keeps the last input row, and modeChanges lists every kept row
        // that differs from it.
        val byId = rows.associateBy { row -> row.id }
        return DiffResult(
            changed = changed,
            deleted = rows.map { it.id }.filterNot { it in keep },
            modeChanges = changed.filterNot { byId[it.id] == it },
        )
    }
}
