package app.climate.ui3

import Q2.v_2
import app.model.LambdaHandler

class SyncTask(private val service: ClimateService) {
    suspend fun sync() {
        val dao = service.historyDb.historyDao()
        v_2.C(LambdaHandler(15), dao.database, false, true)
        // Listeners are notified only after the history database call returns.
        service.stateBus.notifyChanged()
    }
}
