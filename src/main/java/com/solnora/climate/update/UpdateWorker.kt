/*
 * Runs one update check and waits for it to finish. It then posts a notification when the check
 * left an offer and the notify_on preference allows it; that preference defaults to on.
 */
package com.solnora.climate.update

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.common.showUpdate
import updater.UpdateManager

/** The daily background check ("climate-update-check"): notifies when a newer version is offered. */
class UpdateWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        UpdateManager.check(applicationContext, false).join()
        val offer = UpdateManager.state.value.dialog
        if (offer != null && UpdateManager.prefs(applicationContext).prefs.getBoolean("notify_on", true)) {
            showUpdate(applicationContext, offer)
        }
        // Succeeds whatever the check found.
        return Result.success()
    }
}
