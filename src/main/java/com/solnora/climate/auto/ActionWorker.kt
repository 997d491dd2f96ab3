/*
 * Runs one queued automation act in the background. doWork reads the "act" string and passes it to
 * the app's automation handler. When the work must run in the foreground, getForegroundInfo
 * supplies a silent notification for it on the automation channel.
 */
package com.solnora.climate.auto

import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import app.climateApp
import com.solnora.climate.R

/**
 * Runs one automation action as background work. A failing action is swallowed and the work
 * still reports success.
 */
class ActionWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {

    override suspend fun getForegroundInfo(): ForegroundInfo {
        // Channels are created before building, because on Android 8+ a notification on a channel
        // that doesn't exist is not shown.
        AndroidNotifier.channels(applicationContext)
        val n = NotificationCompat.Builder(applicationContext, AndroidNotifier.CH_AUTO)
            .setSmallIcon(R.drawable.ic_tile)
            .setContentTitle("Climate")
            .setContentText("Updating your AC…")
            .setSilent(true)
            .build()
        return ForegroundInfo(NOTIFICATION_ID, n)
    }

    override suspend fun doWork(): Result {
        // With no "act" there is nothing to run, and reporting success keeps the work from being
        // retried.
        val act = inputData.getString("act") ?: return Result.success()
        runCatching { val app = applicationContext.climateApp(); app.automation.handle(act) }
        return Result.success()
    }

    companion object {
        const val NOTIFICATION_ID = 4207
    }
}
