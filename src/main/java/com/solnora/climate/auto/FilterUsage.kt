package com.solnora.climate.auto

import app.climate.ui3.LearningController
import app.ledger.Ledger
import app.sync2.SyncManager

/**
 * The filter run-time this phone shares with the user's other phones, kept in the sync ledger
 * (prefs `climate_sync`): [Automation.updateFilter] adds this phone's run-days to it and a sync pass
 * folds in the other phones' ones. [owner] is the app container.
 */
internal class FilterUsage(val owner: LearningController, private val manager: SyncManager) {
    val ledger: Ledger get() = manager.prefs

    /** Queues a sync pass after the usage of [mac] changed, when filter syncing is on. */
    fun sync(mac: String?) {
        if (mac != null && owner.prefs.settings.value.sync) manager.scheduleSync(false)
    }

    /** Marks whether this phone's usage still waits for a sync pass (ledger key `dirty`). */
    fun setDirty(dirty: Boolean) = ledger.put("dirty", if (dirty) "1" else null)
}
