package com.solnora.climate.auto

import android.app.AlarmManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.climateApp
import kotlinx.coroutines.launch

/**
 * Receives alarm fires, notification-button taps and boot / app-update / exact-alarm-permission
 * broadcasts. Most acts are queued via [Automation.enqueue]; a few are handled right here, and the
 * system broadcasts re-arm all alarms.
 */
class AutoReceiver : BroadcastReceiver() {

    override fun onReceive(c: Context, i: Intent) {
        // Any other action is ignored.
        when (i.action) {
            ACTION_ALARM, ACTION_NOTIF -> {
                // A broadcast without an act is ignored.
                val act = i.getStringExtra("act") ?: return
                when (act) {
                    // Handled right here; the broadcast is kept alive until the act finishes.
                    "boost_stop_timer", "timer_cancel", "filter_done", "leave_keep" -> {
                        // p.finish() sits in finally so the broadcast is released even when handle
                        // throws.
                        val p = goAsync()
                        c.climateApp().scope.launch {
                            try {
                                c.climateApp().automation.handle(act)
                            } finally {
                                p.finish()
                            }
                        }
                    }
                    // Everything else is queued.
                    else -> Automation.enqueue(c, act)
                }
            }
            // All alarms are rebuilt after boot, an app update or an exact-alarm permission
            // change; runCatching keeps a failed re-arm from crashing the receiver.
            Intent.ACTION_BOOT_COMPLETED,
            Intent.ACTION_MY_PACKAGE_REPLACED,
            AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED,
            -> runCatching { c.climateApp().automation.rearmAll() }
        }
    }

    companion object {
        const val ACTION_ALARM = "com.solnora.climate.ALARM"
        const val ACTION_NOTIF = "com.solnora.climate.NOTIF"
    }
}
