package util

import app.model.AnswerRow

/** Compaction of the learning answers. */
object IconLibrary {
    /**
     * Orders [rows] by [key], then folds each row into the one before it while [same] says both
     * answer one question; [merge] gives the row that stands for the two.
     */
    fun compact(
        rows: List<AnswerRow>,
        key: (AnswerRow) -> Long,
        same: (Any?, Any?) -> Any?,
        merge: (Any?, Any?) -> Any?,
    ): List<AnswerRow> {
        val out = ArrayList<AnswerRow>()
        for (row in rows.sortedBy(key)) {
            val last = out.lastOrNull()
            if (last != null && same(last, row) == true) {
                out[out.size - 1] = merge(last, row) as AnswerRow
            } else {
                out.add(row)
            }
        }
        return out
    }
}
