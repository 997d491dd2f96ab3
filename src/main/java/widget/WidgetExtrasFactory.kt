package widget

import android.content.Context
import com.solnora.climate.auto.BoostController
import app.app.ClimateHelpers
import app.climate.ui5.WidgetExtras
import app.climate.ui5.WidgetSnap
import app.model.LoadStatus

/**
 * Reads the Automation state a [WidgetExtras] shows for [snap] — the presets and
 * the one matching the unit, active timer, active boost, the run-forecast label,
 * and the 12h temperature trend cached by [ClimateService.loadSpark].
 */
fun widgetExtras(c: Context, snap: WidgetSnap): WidgetExtras {
    val app = ClimateHelpers.getClimateApp(c)
    // Outdoor temp in the same unit as the room temp.
    val fahrenheit = snap.unit != "°C"
    // One clock for every expiry check below.
    val now = System.currentTimeMillis()

    // Presets are matched only against a connected device.
    val targetDevice = snap.mac
        ?.let { app.store.state.value.devices[it] }
        ?.takeIf { it.isConnected() }
    val presets = app.automation.presetStore.all()

    // The forecast is shown only while the unit is on and the estimate isn't OFF.
    val estimate = snap.mac
        ?.let { (app.stateView.value)[it] }
        ?.takeIf { snap.power && it.status != LoadStatus.OFF }
    val outdoorTemp = app.automation.outdoor.tempFor(fahrenheit)

    // Expired boosts and timers count as absent.
    val activeBoost = app.automation.boost.current()?.takeIf { it.endsAt > now }
    val activeTimer = app.automation.timer.current()?.takeIf { it.offAt > now }

    val chartPoints = presets.map { it.id to it.name }
    val priorityPresetId = targetDevice
        ?.let { dsValues ->
            presets.firstOrNull { it.matches(dsValues) }?.id
        }

    // Malformed pairs are skipped. An empty cache splits to [""], which is dropped.
    val sparkJoined = c.getSharedPreferences("widget_cache", Context.MODE_PRIVATE)
        .getString("spark", "")!!
        .split(";")
        .mapNotNull { t ->
            t.split(":").takeIf { it.size == 2 }?.let { p ->
                val ts = p[0].toLongOrNull()
                val temp = p[1].toDoubleOrNull()
                if (ts != null && temp != null) ts to temp else null
            }
        }

    // Resample the cached trend onto 48 evenly spaced slots over the last 12h,
    // carrying the last known value forward.
    val start = now - 12 * 3_600_000L
    val sparkPoints: List<Double?> = if (sparkJoined.isNotEmpty() && now > start) {
        val sorted = sparkJoined.sortedBy { it.first }
        var i = 0
        var last: Double? = null
        (0 until 48).map { step ->
            val t = (now - start) * step / 47 + start
            // Entries are sorted and t only grows, so i never rewinds. Slots before the first
            // sample stay null.
            while (i < sorted.size && sorted[i].first <= t) {
                last = sorted[i].second
                i++
            }
            last
        }
    } else emptyList()

    // The short label is used unless it is blank.
    val cLabel = estimate?.shortLabel
        ?.takeIf { it.isNotBlank() }
        ?: estimate?.label

    val isRunning = estimate?.status == LoadStatus.RUNNING

    // A saved_at of 0 means nothing was ever saved, so no label is shown.
    val updatedText = snap.savedAt.takeIf { it > 0 }?.let {
        "Updated ${BoostController.clockLabel(it)}"
    }

    return WidgetExtras(
        outside = outdoorTemp,
        boostUntil = activeBoost?.endsAt,
        timerAt = activeTimer?.offAt,
        presets = chartPoints,
        activePreset = priorityPresetId,
        spark = sparkPoints,
        estimate = cLabel,
        estimateRunning = isRunning,
        updated = updatedText,
        boostMinutes = app.automation.boostLength.minutes,
    )
}
