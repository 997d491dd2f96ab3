package com.solnora.climate.auto

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

/** AlarmManager-backed exact alarms for automation (Android 12+ exact-alarm gate handled). */
class AndroidAlarms(private val c: Context) : Alarms {

    private val am get() = c.getSystemService(AlarmManager::class.java)!!

    /** True when exact alarms are allowed (pre-12, or user granted SCHEDULE_EXACT_ALARM). */
    fun canExact(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S || am.canScheduleExactAlarms()

    private fun pi(act: String): PendingIntent {
        val intent = Intent(c, AutoReceiver::class.java)
            .setAction(AutoReceiver.ACTION_ALARM)
            .putExtra("act", act)
        // The request code comes from the key, so set and cancel for one key resolve to the same
        // PendingIntent, and a second set replaces the earlier alarm.
        return PendingIntent.getBroadcast(
            c, act.hashCode(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }

    override fun set(key: String, epochMs: Long) {
        val pi = pi(key)
        try {
            // Without exact permission the alarm may fire later than epochMs; both forms still
            // fire while the device idles.
            if (canExact()) am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, epochMs, pi)
            else am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, epochMs, pi)
        } catch (e: SecurityException) {
            // Exact refused despite the check — fall back to an inexact alarm.
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, epochMs, pi)
        }
    }

    override fun cancel(key: String) {
        am.cancel(pi(key))
    }
}
