package com.solnora.climate.auto

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.climateApp
import app.model.ClimateSync
import app.model.DeviceState
import java.util.concurrent.TimeUnit

/**
 * The periodic check the app's text promises ("Checked about every 15 min"): each pass records a
 * history sample of every unit, posts the offline and error alerts when they are on, feeds the
 * filter tracker and runs the outdoor rules. A failing pass is dropped and the work still succeeds.
 */
class MonitorWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {

    override suspend fun doWork(): Result {
        runCatching { applicationContext.climateApp().automation.check() }
        return Result.success()
    }

    companion object {
        const val NAME = "climate-monitor"

        /** Schedules the check every 15 min on a connected network; KEEP leaves a scheduled one as it is. */
        fun schedule(context: Context) {
            val request = PeriodicWorkRequestBuilder<MonitorWorker>(15L, TimeUnit.MINUTES)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(NAME, ExistingPeriodicWorkPolicy.KEEP, request)
        }
    }
}

/** One pass of the periodic check. Each step runs on its own, so a failing one doesn't skip the rest. */
suspend fun Automation.check() {
    val sync = ClimateSync(g.historyDb.historyDao())
    for (unit in g.learner.observation.value.observed) {
        val state = runCatching { link.fresh(unit.mac) }.getOrNull() ?: continue
        runCatching { sync.checkState(unit.mac, state) }
        if (g.prefs.settings.value.alerts) {
            notifyOffline(unit.name, state)
            notifyErrors(unit.name, state)
        }
    }
    link.release()
    runCatching { updateFilter() }
    runCatching { runRules() }
}

/**
 * Posts "offline" once when [state] reports the unit disconnected from the cloud (Kv `off_<mac>`),
 * and clears it when the unit is back.
 */
fun Automation.notifyOffline(name: String, state: DeviceState) {
    val key = "off_${state.mac}"
    if (!state.isConnected()) {
        if (kv.get(key) != null) return
        kv.put(key, "1")
        notifier.post(key, "$name is offline", "The cloud can't reach it. Check its power and Wi-Fi.",
            category = AndroidNotifier.CH_ALERTS)
    } else if (kv.get(key) != null) {
        kv.put(key, null)
        notifier.cancel(key)
    }
}
