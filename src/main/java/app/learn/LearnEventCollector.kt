/*
 * Turns flow emissions into Android notifications for the learning service. The mode chosen at
 * construction fixes how every value is cast and handled. In the asking path, service.startTime is
 * shared state that throttles prompts across emissions. The learner's current state supplies the
 * readings shown in the text and packed into both answer actions.
 */
package app.learn

import androidx.core.app.NotificationCompat
import app.app.ClimateHelpers
import app.model.HvacMode
import app.model.LearnEventKind
import com.solnora.climate.ClimateApp
import com.solnora.climate.R
import com.solnora.climate.learn.LearningService
import kotlinx.coroutines.flow.FlowCollector

// Mode 0 asks about a detected start/stop; any other mode refreshes the progress notification
internal class LearnEventCollector(
    private val service: LearningService,
    private val mode: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                // Values must be a Pair of String and Boolean; any other shape throws
                // ClassCastException out of emit and into the collecting caller.
                val event = value as Pair<*, *>
                val mac = event.first as String
                val isStarting = event.second as Boolean
                val now = System.currentTimeMillis()
                // Throttle: an event within 180 000 ms (three minutes) of the last accepted one is
                // dropped, e.g. one arriving 120 s later shows nothing.
                if (now - service.startTime < 180_000L) return

                // Stamped before the device lookup, so an event for an unknown mac still uses up
                // the three-minute window.
                service.startTime = now

                val app = (service.application as ClimateApp).graph
                val learner = app.learner
                val entry = learner.readOnlyState.value.devices[mac] ?: return

                val snap = learner.readOnlyState.value.findDevice(mac)
                val name = snap?.name ?: "Your unit"
                val progress = app.learnTracker.progress.value
                // A heating session is HEAT mode, or AUTO whose realMode is HEAT; it picks the
                // title wording and is passed to both answer intents.
                val isHeatingSession =
                    entry.mode() == HvacMode.HEAT || (entry.mode() == HvacMode.AUTO && entry.realMode() == HvacMode.HEAT)
                val kind = if (isStarting) LearnEventKind.START else LearnEventKind.STOP
                // Only the first character of the unit symbol is appended to each temperature.
                val unit = entry.tempUnitSymbol().take(1)
                val title =
                    if (isStarting) {
                        "$name probably just started ${if (isHeatingSession) "heating" else "cooling"}"
                    } else {
                        "$name probably just stopped · at temp"
                    }
                val text =
                    "Room ${ClimateHelpers.formatTemperature(entry.currentTemp())}$unit · set ${ClimateHelpers.formatTemperature(entry.setpoint(entry.mode()))}$unit. Is it blowing right now? (${progress.describeCounts})"
                val builder = NotificationCompat.Builder(service, "learning_ask")
                builder.setSmallIcon(R.drawable.ic_tile)
                builder.setContentTitle(title)
                builder.setContentText(text)
                val style = NotificationCompat.BigTextStyle()
                style.bigText(text)
                builder.setStyle(style)
                builder.setContentIntent(ClimateHelpers.openAppIntent(service))
                builder.setAutoCancel(true)
                // 20 * 60 * 1000 = 1 200 000 ms, so an unanswered ask is removed after twenty
                // minutes.
                builder.setTimeoutAfter(20 * 60 * 1000L)
                // Both actions carry the same device data and differ only in the blowing flag
                // (true or false) and the final argument (11 or 12).
                builder.addAction(
                    0,
                    "Blowing",
                    ClimateHelpers.answerIntent(service, mac, kind, entry, isHeatingSession, true, 11),
                )
                builder.addAction(
                    0,
                    "Idle",
                    ClimateHelpers.answerIntent(service, mac, kind, entry, isHeatingSession, false, 12),
                )
                // Asks are posted with id 7002 and progress with 7001, so the two notifications
                // are kept apart.
                ClimateHelpers.notifyIfAllowed(service, 7002, builder.build())
            }
            else -> {
                val progress = value as LearnProgress
                ClimateHelpers.notifyIfAllowed(service, 7001, ClimateHelpers.learningNotification(service, progress))
            }
        }
    }
}
