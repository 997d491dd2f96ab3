package com.solnora.climate.learn

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import app.learn.LearnIntentHandler
import com.solnora.climate.ClimateApp
import kotlinx.coroutines.launch

/**
 * The Blowing / Idle buttons of the "Is it blowing?" notification (7002): extras mac, running,
 * kind, room, set, mode, f and heat go to [LearnIntentHandler], which stores the answer.
 */
class AnswerReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // The question is answered, so it goes away at once.
        NotificationManagerCompat.from(context).cancel(7002)
        val pending = goAsync()
        val graph = (context.applicationContext as ClimateApp).graph
        graph.scope.launch {
            LearnIntentHandler(intent, graph) { pending.finish() }.handle()
        }
    }
}
