package app.local

import app.model.AnswerRow
import app.sync2.SyncManager

/** This phone's side of a sync: its filter reset, its learning answers and the change signal. */
class LocalState internal constructor(internal val manager: SyncManager) {
    /** When this phone's filter was last reset (0 when never). */
    fun nowMs(): Long = manager.container.state().filter.resetAt

    suspend fun saveAnswers(rows: List<AnswerRow>) {
        val dao = manager.container.database().answerDao()
        for (row in rows) dao.insert(row)
    }

    /** Fits the learning thresholds again from the answers as they are after the sync. */
    suspend fun refreshAfterSync() = manager.container.learnTracker.refresh(true)

    fun notifyChanged() = manager.container.automation.onFilterSynced()
}
