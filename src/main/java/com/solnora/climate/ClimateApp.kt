package com.solnora.climate

import android.app.Application
import android.content.Intent

import androidx.core.content.ContextCompat
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager

import com.solnora.climate.learn.LearningService
import com.solnora.climate.update.UpdateWorker

import core.AppGraph

import app.crash.CrashHandler
import app.crash.CrashReportTask

import kotlinx.coroutines.launch

import startup.StartupHooks

import java.util.concurrent.TimeUnit

class ClimateApp : Application() {
    lateinit var graph: AppGraph

    /** The cloud link, as ClimateHelpers reaches it. */
    val repository get() = graph.learner

    override fun onCreate() {
        super.onCreate()
        // Put the crash handler in front of whatever default handler was installed before.
        val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        // The handler is installed before AppGraph is built, so a crash while constructing the
        // graph already goes through CrashHandler, which also gets the previous handler.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(previousHandler, applicationContext))
        graph = AppGraph(this)

        graph.scope.launch { CollectNewIdsService.start(applicationContext) }
        graph.scope.launch { CrashReportTask(applicationContext)(this) }

        // Wrapped so a failure to register the process observer does not abort the rest of
        // startup.
        runCatching { ProcessLifecycleOwner.get().lifecycle.addObserver(graph.processObserver) }

        // Learning-mode channel.
        getSystemService(android.app.NotificationManager::class.java).createNotificationChannel(
            android.app.NotificationChannel("learning", "Learning mode", android.app.NotificationManager.IMPORTANCE_LOW).apply {
                description = "Shown while Climate keeps a live connection to learn when your unit runs"
            },
        )
        // High-importance channel for the interactive "Is it blowing?" question notifications.
        getSystemService(android.app.NotificationManager::class.java).createNotificationChannel(
            android.app.NotificationChannel("learning_ask", "Learning questions", android.app.NotificationManager.IMPORTANCE_HIGH).apply {
                description = "\"Is it blowing?\" questions with one-tap answers"
            },
        )
        // Channel for a unit going offline or reporting an error.
        getSystemService(android.app.NotificationManager::class.java).createNotificationChannel(
            android.app.NotificationChannel("alerts", "Unit alerts", android.app.NotificationManager.IMPORTANCE_DEFAULT).apply {
                description = "When a unit goes offline or reports an error"
            },
        )
        // Every channel is created before graph.start(), so anything posted once the graph runs
        // finds its channel. Recreating a channel on each launch only refreshes its name and
        // description; Android keeps the user's importance for an existing id.
        com.solnora.climate.auto.AndroidNotifier.channels(this)
        graph.start()

        // In-app updates: notification channel + a low-frequency background check.
        getSystemService(android.app.NotificationManager::class.java).createNotificationChannel(
            android.app.NotificationChannel("climate_updates", "App updates", android.app.NotificationManager.IMPORTANCE_DEFAULT).apply {
                description = "When a new version of Climate is available"
            },
        )
        // Daily check (4 h flex) on a connected network, first run two hours from now.
        runCatching {
            // A 24 h period with a 4 h flex lets the check run anywhere in the last 4 hours of
            // each 24 h window.
            val request = PeriodicWorkRequestBuilder<UpdateWorker>(24L, TimeUnit.HOURS, 4L, TimeUnit.HOURS)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build(),
                )
                .setInitialDelay(2L, TimeUnit.HOURS)
                .build()
            // KEEP leaves an already scheduled "climate-update-check" untouched, so each launch
            // does not reset its timer. Any failure here is swallowed and startup continues.
            WorkManager.getInstance(applicationContext)
                .enqueueUniquePeriodicWork("climate-update-check", ExistingPeriodicWorkPolicy.KEEP, request)
        }

        // The 15-minute check: history samples, offline and error alerts, filter tracking and rules.
        runCatching { com.solnora.climate.auto.MonitorWorker.schedule(applicationContext) }

        StartupHooks.prepare(this)
        StartupHooks.sync(this, false)
        // If learning is on when the app opens, bring its foreground service up right away.
        if (graph.settings.state.value.learning) {
            // The system can refuse a foreground service start, so a refusal is ignored rather
            // than crashing the app.
            runCatching {
                ContextCompat.startForegroundService(this, Intent(this, LearningService::class.java))
            }
        }
    }
}
