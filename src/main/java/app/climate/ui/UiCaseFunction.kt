package app.climate.ui

import app.model.AnswerRow

/**
 * Two-row lambdas of the answer compaction: [kind] 20 tells whether two answers (in time order)
 * reply to one question — same unit and kind within the 3 minutes in which no second question is
 * asked; any other kind merges them: the later answer wins and keeps the earlier row's id.
 */
class UiCaseFunction(val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any? {
        val earlier = first as AnswerRow
        val later = second as AnswerRow
        return when (kind) {
            20 -> earlier.mac == later.mac && earlier.kind == later.kind && later.ts - earlier.ts < 180_000L
            else -> later.copy(id = earlier.id)
        }
    }
}
