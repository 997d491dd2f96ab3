/*
 * Runs QueryBlock(15) against the history database as a blocking write transaction, then tells the
 * sync listener that data changed.
 */
package app.climate.ui3

import androidx.room.util.performBlocking
import app.model.QueryBlock

class SyncTask(private val service: ClimateService) {
    suspend fun sync() {
        val dao = service.historyDb.historyDao()
        performBlocking(dao.database, false, true, QueryBlock(15))
        service.sync.listener.notifyChanged()
    }

    /** LearnResetter runs the task by calling it. */
    suspend operator fun invoke() = sync()
}
