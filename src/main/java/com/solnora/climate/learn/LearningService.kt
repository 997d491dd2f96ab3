package com.solnora.climate.learn

import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.IBinder
import androidx.core.app.ServiceCompat
import app.app.ClimateHelpers
import app.learn.LearnFlowCollector
import app.learn.LearnStartupCheck
import app.learn.LearnStateCollector
import com.solnora.climate.ClimateApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Learning mode: a foreground service (notification 7001 on `learning`) that keeps the app alive
 * while it asks "Is it blowing?" on each detected start or stop, until learning is switched off or
 * its "Stop learning" action is tapped.
 */
class LearningService : Service() {
    /** When the last question was asked; LearnEventCollector drops events within 3 minutes of it. */
    @Volatile
    var startTime = 0L

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    override fun onCreate() {
        super.onCreate()
        val graph = (application as ClimateApp).graph
        ServiceCompat.startForeground(
            this,
            7001,
            ClimateHelpers.learningNotification(this, graph.learnTracker.progress.value),
            ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC,
        )
        scope.launch { LearnFlowCollector(graph, this@LearningService).run() }
        scope.launch { LearnStateCollector(graph, this@LearningService).run() }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == ACTION_STOP) {
            // Turns the setting off too, which stops this service.
            (application as ClimateApp).graph.setLearningService(false)
            stopSelf()
            return START_NOT_STICKY
        }
        return START_STICKY
    }

    override fun onDestroy() {
        scope.cancel()
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
        (application as ClimateApp).graph.scope.launch { LearnStartupCheck(this@LearningService).run() }
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        const val ACTION_STOP = "com.example.climate.STOP_LEARNING"
    }
}
