/*
 * Static helpers for the climate app's widget, notifications and learning flow. They format fan
 * speeds, temperatures, deltas and on/off status text, and build the PendingIntents that open
 * MainActivity, send learning answers to AnswerReceiver and stop LearningService. They also create
 * the two notification channels and build the ongoing learning notification. The only shared state
 * is the nullable icon fields, which the get…Icon methods fill on first use.
 * createNotificationChannels has to run before anything posts to "learning" or "learning_ask",
 * because on Android 8 and later a notification sent to a channel that does not exist is dropped.
 */
package app.app

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BlurMaskFilter
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Log
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AcUnit
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.WbSunny
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.climate.ui3.LearningController
import app.climateApp
import app.data.ClimateRepository
import app.learn.LearnProgress
import app.model.EntityBinder
import app.model.LearnEventKind
import app.model.DeviceState
import app.climate.ui5.WidgetSnap
import com.google.android.gms.tasks.Tasks
import com.solnora.climate.ClimateApp
import com.solnora.climate.MainActivity
import com.solnora.climate.R
import com.solnora.climate.learn.AnswerReceiver
import com.solnora.climate.learn.LearningService
import java.util.Locale
import java.util.concurrent.ExecutionException
import kotlin.coroutines.CoroutineContext

abstract class ClimateHelpers {
    companion object {
        @JvmField
        var acUnitIcon: ImageVector? = null

        @JvmField
        var thermostatIcon: ImageVector? = null

        @JvmField
        var warningIcon: ImageVector? = null

        @JvmField
        var homeIcon: ImageVector? = null

        @JvmField
        var lockIcon: ImageVector? = null

        @JvmField
        var shieldIcon: ImageVector? = null

        @JvmField
        var sunIcon: ImageVector? = null

        @JvmStatic
        fun speedLabel(speed: Int, available: List<Int>): String {
            // A speed of 0 always maps to "Auto", whether or not 0 appears in the available list.
            if (speed == 0) {
                return "Auto"
            }
            // Values of zero or less are dropped and the rest sorted, so labels run from low to
            // high whatever the input order. For available [3,1,2,0] and speed 2, levels is
            // [1,2,3], index is 1 and the result is "Med". Duplicates are kept: [1,1,2] counts as
            // three levels, so speed 2 gives "High".
            val levels = available.filter { it > 0 }.sorted()
            val index = levels.indexOf(speed)
            // A speed that is not among the positive levels, such as 7, falls back to "Speed 7".
            if (index < 0) {
                return "Speed $speed"
            }
            // With more than five levels the labels become plain numbers. For six levels, the
            // speed at index 5 is shown as "6".
            val labels = when (levels.size) {
                1 -> listOf("On")
                2 -> listOf("Low", "High")
                3 -> listOf("Low", "Med", "High")
                4 -> listOf("Low", "Med-Low", "Med-High", "High")
                5 -> listOf("Low", "Med-Low", "Med", "Med-High", "High")
                else -> levels.indices.map { (it + 1).toString() }
            }
            return labels[index]
        }

        // Keeps only digits and lowercase letters of the address.
        @JvmStatic
        fun normalizeMac(mac: String): String {
            // Lowercasing first lets the hex letters A–F pass the a–z check. Separators are
            // removed, so "AA:bb-01" becomes "aabb01".
            val lower = mac.lowercase(Locale.ROOT)
            val builder = StringBuilder()
            for (ch in lower) {
                if (ch in '0'..'9' || ch in 'a'..'z') {
                    builder.append(ch)
                }
            }
            return builder.toString()
        }

        @JvmStatic
        fun statusText(snap: WidgetSnap, on: Boolean): String {
            // When on, the text joins the mode label (if findMode returns one) and the setpoint
            // truncated by toInt, so 21.7 becomes "21°". Either part may be missing, and if both
            // are, the result is "On".
            if (on) {
                val mode = EntityBinder.findMode(snap.mode)
                val label = mode?.label
                val setpoint = snap.setpoint
                val text = listOfNotNull(label, setpoint?.let { "${it.toDouble().toInt()}\u00b0" })
                    .joinToString(" \u00b7 ")
                return if (text.isEmpty()) "On" else text
            }
            return "Off"
        }

        @JvmStatic
        fun openAppIntent(context: Context): PendingIntent {
            // These flags bring an existing MainActivity to the front instead of stacking a new
            // copy.
            val intent = Intent(context, MainActivity::class.java).addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
            return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        }

        @JvmStatic
        fun notifyIfAllowed(context: Context, id: Int, notification: Notification) {
            // On API 33 and later, notifications need the POST_NOTIFICATIONS runtime permission.
            // Here 0 is PERMISSION_GRANTED. If the permission is not granted, the method returns
            // without posting anything. Below API 33 no check is made.
            if (Build.VERSION.SDK_INT >= 33 &&
                ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != 0
            ) {
                return
            }
            NotificationManagerCompat.from(context).notify(id, notification)
        }

        @JvmStatic
        fun answerIntent(
            context: Context,
            mac: String,
            kind: LearnEventKind,
            state: DeviceState,
            heat: Boolean,
            running: Boolean,
            requestCode: Int
        ): PendingIntent {
            val intent = Intent(context, AnswerReceiver::class.java).putExtra("mac", mac).putExtra("running", running)
                .putExtra("kind", kind.name)
            val room = state.currentTemp()
            // A missing room temperature is sent as NaN so the extra is always a primitive double.
            // The setpoint below, taken for the current mode, works the same way.
            val withRoom = intent.putExtra("room", room ?: Double.NaN)
            val setpoint = state.setpoint(state.mode())
            val withSetpoint = withRoom.putExtra("set", setpoint ?: Double.NaN)
            val mode = state.mode()
            // FLAG_UPDATE_CURRENT replaces the extras of a live PendingIntent that has the same
            // requestCode, because extras do not count toward intent equality. Callers therefore
            // need distinct request codes to keep separate answers apart.
            return PendingIntent.getBroadcast(
                context,
                requestCode,
                withSetpoint.putExtra("mode", mode?.value ?: 0).putExtra("f", state.isFahrenheit()).putExtra("heat", heat),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        @JvmStatic
        fun createNotificationChannels(wrapper: ContextWrapper) {
            // "learning" uses low importance for the persistent status. "learning_ask" uses high
            // importance so questions can appear as heads-up notifications.
            val manager = wrapper.getSystemService(NotificationManager::class.java)
            val learning = NotificationChannel("learning", "Learning mode", NotificationManager.IMPORTANCE_LOW)
            learning.description = "Shown while Climate keeps a live connection to learn when your unit runs"
            manager.createNotificationChannel(learning)
            val questions = NotificationChannel("learning_ask", "Learning questions", NotificationManager.IMPORTANCE_HIGH)
            questions.description = "\"Is it blowing?\" questions with one-tap answers"
            manager.createNotificationChannel(questions)
        }

        @JvmStatic
        fun formatTemperature(value: Double?): String {
            // Null shows as "--". Whole values drop the decimal, so 22.0 gives "22", while 21.5
            // gives "21.5". The format uses the default locale, so the separator may be a comma.
            if (value == null) {
                return "--"
            }
            if (value % 1.0 == 0.0) {
                return value.toInt().toString()
            }
            return String.format("%.1f", value)
        }

        @JvmStatic
        fun formatDelta(delta: Double): String {
            // The sign is chosen here and the absolute value is formatted separately. -0.04 gives
            // "−0.0°C", and both 0.0 and -0.0 give "+0.0°C".
            return (if (delta >= 0.0) "+" else "\u2212") + String.format("%.1f\u00b0C", Math.abs(delta))
        }

        @JvmStatic
        fun learningNotification(context: Context, p: LearnProgress): Notification {
            // Request code 1 with the STOP action targets LearningService itself, so tapping "Stop
            // learning" starts the service with that action.
            val stop = PendingIntent.getService(
                context,
                1,
                Intent(context, LearningService::class.java).setAction("com.example.climate.STOP_LEARNING"),
                PendingIntent.FLAG_IMMUTABLE
            )
            val builder = NotificationCompat.Builder(context, "learning")
            builder.setSmallIcon(R.drawable.ic_tile)
            builder.setContentTitle("Climate is learning your unit")
            builder.setContentText(p.summary)
            val style = NotificationCompat.BigTextStyle()
            style.bigText(p.summary + "\nI'll ask when it probably starts or stops.")
            builder.setStyle(style)
            // Ongoing keeps the user from swiping the notification away. Only-alert-once lets
            // repeated updates with a new summary refresh it silently.
            builder.setOngoing(true)
            builder.setOnlyAlertOnce(true)
            builder.setContentIntent(openAppIntent(context))
            // This shows the foreground-service notification at once instead of letting the system
            // delay it.
            builder.setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
            builder.addAction(0, "Stop learning", stop)
            return builder.build()
        }

        @JvmStatic
        fun getAcUnitIcon(): ImageVector {
            // The icon is resolved once and then returned from the field on later calls.
            // getLockIcon and getSunIcon follow the same pattern.
            val cached = acUnitIcon
            if (cached != null) {
                return cached
            }
            val icon = Icons.Rounded.AcUnit
            acUnitIcon = icon
            return icon
        }

        /** The app container (ClimateApp's graph), from any context of this app. */
        @JvmStatic
        fun getClimateApp(context: Context): LearningController = context.climateApp()

        /**
         * This is an extension declared inside the companion. It casts the application context to
         * ClimateApp and throws ClassCastException if the app runs under a different Application
         * class.
         */
        @JvmStatic
        fun Context.repository(): ClimateRepository {
            return (applicationContext as ClimateApp).repository
        }

        @JvmStatic
        fun getLockIcon(): ImageVector {
            val cached = lockIcon
            if (cached != null) {
                return cached
            }
            val icon = Icons.Rounded.Lock
            lockIcon = icon
            return icon
        }

        @JvmStatic
        fun getSunIcon(): ImageVector {
            val cached = sunIcon
            if (cached != null) {
                return cached
            }
            val icon = Icons.Rounded.WbSunny
            sunIcon = icon
            return icon
        }
    }
}
