/*
 * Posts and cancels automation notifications on three channels. The interface post picks a channel
 * from the id and the end time, then calls the full post. The full post makes sure the channels
 * exist, stops when notification permission is missing, and builds either a card that clears on
 * tap or an ongoing countdown. Action buttons send broadcasts to AutoReceiver carrying the act
 * string. Each notification is keyed by id.hashCode(), so post and cancel with the same id target
 * the same notification, and posting again replaces it.
 */
package com.solnora.climate.auto

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.solnora.climate.MainActivity
import com.solnora.climate.R

/** Posts the automation notifications + their action buttons. */
class AndroidNotifier(private val c: Context) : Notifier {

    override fun post(id: String, title: String, body: String, actions: List<String>, endEpochMs: Long?) {
        // The order of the checks decides the channel: a countdown wins over the id patterns. For
        // example, "rule_x_done" goes to CH_AUTO because the "_done" check comes before "rule_".
        // No branch here picks CH_ALERTS.
        val channel = when {
            endEpochMs != null -> CH_AUTO                                   // a live countdown
            id.endsWith("_done") -> CH_AUTO                                 // a finished automation
            id.startsWith("rule_") -> CH_REMINDERS                          // a rule reminder
            else -> CH_AUTO
        }
        // The chosen channel goes in as category, which the full post uses as the builder's
        // channel id.
        post(id, title, body, actions, endEpochMs, channel)
    }

    /** Full post. [timeoutMs], when given, replaces the countdown's own timeout. */
    fun post(
        id: String,
        title: String,
        body: String,
        actions: List<String> = emptyList(),
        endEpochMs: Long? = null,
        category: String = CH_AUTO,
        timeoutMs: Long? = null,
    ) {
        channels(c)
        // On Android 13+ without POST_NOTIFICATIONS this returns quietly, so the caller gets no
        // sign that nothing was posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(c, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) return

        // One tap on the body opens the app.
        val open = PendingIntent.getActivity(
            c,
            0,
            Intent(c, MainActivity::class.java).addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP,
            ),
            PendingIntent.FLAG_IMMUTABLE,
        )
        // The same PendingIntent opens the app from every notification, since all of them use
        // request code 0 and the same intent.
        val b = NotificationCompat.Builder(c, category)
            .setSmallIcon(R.drawable.ic_tile)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setContentIntent(open)
            .setAutoCancel(endEpochMs == null)          // info-cards clear on tap; live ones wait for the timer

        // A countdown sets when to the end time and runs the chronometer downward, so the
        // remaining time is shown. Its failsafe timeout is the time left, at least 1 s, plus 2
        // min. With 10 min left that is 600000 + 120000 = 720000 ms; if the end has already
        // passed, it is 1000 + 120000 = 121000 ms.
        if (endEpochMs != null) {
            b.setOngoing(true)
                .setOnlyAlertOnce(true)
                .setSilent(true)
                .setShowWhen(true)
                .setWhen(endEpochMs)
            b.setUsesChronometer(true)
            b.setChronometerCountDown(true)
            // Failsafe: if the timed-out trigger doesn't land for any reason, don't leave a frozen
            // countdown on screen forever — the system clears it shortly after it ends.
            b.setTimeoutAfter((endEpochMs - System.currentTimeMillis()).coerceAtLeast(1_000) + 120_000)
        }
        // This runs after the countdown's own timeout, so an explicit timeoutMs replaces it. It
        // also applies to notifications without a countdown.
        if (timeoutMs != null) b.setTimeoutAfter(timeoutMs)

        for (act in actions) {
            // An act missing from LABELS uses its raw string as the button label; icon 0 gives the
            // button no icon.
            b.addAction(0, LABELS[act] ?: act, actionIntent(id, act))
        }

        // Posting again with the same id updates the notification in place, which keeps a single
        // countdown card per id.
        NotificationManagerCompat.from(c).notify(id.hashCode(), b.build())
    }

    /** Builds a notification without posting it; its action buttons carry no intent. */
    fun build(id: String, title: String, body: String, actions: List<String>, category: String): Notification {
        // Unlike post, this sets no tap intent and no auto-cancel, and it never checks
        // notification permission.
        channels(c)
        val b = NotificationCompat.Builder(c, category)
            .setSmallIcon(R.drawable.ic_tile)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
        for (act in actions) b.addAction(0, LABELS[act] ?: act, null)
        return b.build()
    }

    override fun cancel(id: String) {
        // This uses the same hashCode key as notify in post, so it removes whatever was last
        // posted under this id.
        NotificationManagerCompat.from(c).cancel(id.hashCode())
    }

    /**
     * PendingIntents whose intents differ only in extras count as the same, so the request code is
     * what keeps buttons apart. FLAG_UPDATE_CURRENT then replaces the stored "act" extra.
     */
    private fun actionIntent(id: String, act: String): PendingIntent {
        val intent = Intent(c, AutoReceiver::class.java)
            .setAction(AutoReceiver.ACTION_NOTIF)
            .putExtra("act", act)
        // Unique per notification+action so buttons don't collide.
        return PendingIntent.getBroadcast(
            c, (id + act).hashCode(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }

    /**
     * The ACT values match keys in LABELS and act strings that AutoReceiver handles itself.
     */
    companion object {
        const val ACT_FILTER_DONE = "filter_done"
        const val ACT_KEEP = "leave_keep"
        const val ACT_TURN_OFF = "leave_off"
        const val CH_AUTO = "auto"
        const val CH_REMINDERS = "reminders"
        const val CH_ALERTS = "alerts"

        val LABELS = mapOf(
            "boost_cancel" to "Cancel boost",
            "boost_stop_timer" to "Stop timer",
            "timer_cancel" to "Cancel timer",
            "leave_off" to "Turn off",
            "leave_keep" to "Keep",
            "filter_done" to "Done – filter cleaned",
        )

        /**
         * Creating a channel whose id already exists leaves it in place and updates only its name
         * and description, so calling this before every post or build causes no harm.
         */
        fun channels(c: Context) {
            val nm = c.getSystemService(NotificationManager::class.java)!!
            nm.createNotificationChannel(NotificationChannel(CH_AUTO, "Boost & timer", NotificationManager.IMPORTANCE_DEFAULT).apply {
                description = "Boost countdown, timer, and when they finish"
            })
            nm.createNotificationChannel(NotificationChannel(CH_REMINDERS, "Reminders & rules", NotificationManager.IMPORTANCE_DEFAULT).apply {
                description = "Leave reminder, outdoor rules, filter cleaning"
            })
            nm.createNotificationChannel(NotificationChannel(CH_ALERTS, "Unit alerts", NotificationManager.IMPORTANCE_DEFAULT).apply {
                description = "When a unit goes offline or reports an error"
            })
        }
    }
}
