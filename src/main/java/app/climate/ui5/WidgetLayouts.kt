package app.climate.ui5

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.LocalSize
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.Row
import androidx.glance.layout.RowScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import com.solnora.climate.R
import com.solnora.climate.auto.BoostController
import com.solnora.climate.auto.BoostLength
import com.solnora.climate.widget.PresetAction
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/** True once the cache holds a unit to show. */
val WidgetSnap.hasData: Boolean get() = mac != null

/** The "large" and "large_short" widget: header, room readout with the setpoint steps, chips, the chart when [showChart], boost and presets. */
@Composable
fun LargeWidget(snap: WidgetSnap, extras: WidgetExtras, showChart: Boolean) {
    Column(modifier = GlanceModifier.fillMaxSize().padding(12.dp)) {
        CurrentWeatherCard(snap, extras, showChart, LocalSize.current, LocalContext.current)
    }
}

/** The "medium" ([compact] and [showLabel] set) and "medium_compact" widget. */
@Composable
fun MediumWidget(snap: WidgetSnap, extras: WidgetExtras, compact: Boolean, showLabel: Boolean) {
    Column(modifier = GlanceModifier.fillMaxSize().padding(12.dp)) {
        WeatherIconRow(snap, extras, compact, showLabel)
    }
}

/** The "small" widget: mode and power buttons, the room temperature, then "name · status". */
@Composable
fun SmallWidget(snap: WidgetSnap) {
    Column(modifier = GlanceModifier.fillMaxSize().padding(10.dp)) {
        Row(
            modifier = GlanceModifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            coolingButton(snap, 32)
            Spacer(GlanceModifier.defaultWeight())
            powerButton(snap, 34)
        }
        Spacer(GlanceModifier.defaultWeight())
        showTemperature(snap, 34)
        // Sending takes priority over offline, and offline over off. Only a normal state falls
        // back to the setpoint.
        val status = when {
            snap.sending -> "Sending\u2026"
            !snap.online -> "Offline"
            !snap.power -> "Off"
            else -> snap.setpoint?.let { "Set " + formatTemperature(it) + "\u00b0" }
        }
        Text(
            text = listOfNotNull(snap.name, status).joinToString(" \u00b7 "),
            style = TextStyle(color = GlanceTheme.colors.onSurfaceVariant, fontSize = 12.sp),
            maxLines = 1,
        )
    }
}

/** The one-row "small_row" widget: mode button, room temperature, power button. */
@Composable
fun SmallRowWidget(snap: WidgetSnap) {
    Row(
        modifier = GlanceModifier.fillMaxSize().padding(horizontal = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        coolingButton(snap, 32)
        Spacer(GlanceModifier.width(10.dp))
        Row(modifier = GlanceModifier.defaultWeight()) {
            showTemperature(snap, 26)
        }
        powerButton(snap, 36)
    }
}

/**
 * Header row: the mode button, the unit's name over an optional [label] with its [icon], and the
 * power button. [iconSize] sizes the mode button and [textSize] the power button.
 */
@Composable
fun WeatherHeader(snap: WidgetSnap, label: String?, icon: Int?, iconSize: Int = 40, textSize: Int = 40) {
    Row(
        modifier = GlanceModifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        coolingButton(snap, iconSize)
        Spacer(GlanceModifier.width(10.dp))
        Column(modifier = GlanceModifier.defaultWeight()) {
            Text(
                text = snap.name,
                style = TextStyle(color = GlanceTheme.colors.onSurface, fontSize = 15.sp, fontWeight = FontWeight.Medium),
                maxLines = 1,
            )
            if (label != null) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    icon?.let { resId ->
                        Image(
                            provider = ImageProvider(resId),
                            contentDescription = null,
                            modifier = GlanceModifier.size(12.dp),
                            colorFilter = ColorFilter.tint(GlanceTheme.colors.onSurfaceVariant),
                        )
                        Spacer(GlanceModifier.width(4.dp))
                    }
                    Text(
                        text = label,
                        style = TextStyle(color = GlanceTheme.colors.onSurfaceVariant, fontSize = 12.sp),
                        maxLines = 1,
                    )
                }
            }
        }
        powerButton(snap, textSize)
    }
}

/**
 * The room temperature with the setpoint steps beside it. The "Room now" caption shows only
 * where there is room ([bold]) and the name is not hidden.
 */
@Composable
fun ColumnScope.TempReadout(snap: WidgetSnap, textSize: Int, bold: Boolean, hideName: Boolean) {
    Row(
        modifier = GlanceModifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Steps are offered only while the unit is on, online and not already sending.
        val enabled = snap.signedIn && snap.power && snap.online && !snap.sending && snap.setpoint != null
        StepLabel(snap, enabled, textSize, bold && !hideName)
    }
}

/** The setpoint with its − and + buttons; a disabled control shows the value soft. */
@Composable
fun RowScope.SideControl(snap: WidgetSnap, enabled: Boolean) {
    TempAdjustRow(snap, enabled, 30, !enabled)
}

/** The "SET" caption over the setpoint, or "Off" while the unit is off; [soft] is the smaller size. */
@Composable
fun WeatherLambda(state: WidgetSnap, soft: Boolean) {
    Text(
        text = "SET",
        style = TextStyle(color = GlanceTheme.colors.onSurfaceVariant, fontSize = 9.sp, fontWeight = FontWeight.Medium),
    )
    Text(
        text = if (state.power) formatTemperature(state.setpoint) + "\u00b0" else "Off",
        style = TextStyle(
            color = if (state.power) GlanceTheme.colors.onSurface else GlanceTheme.colors.onSurfaceVariant,
            fontSize = (if (soft) 16 else 19).sp,
            fontWeight = FontWeight.Bold,
        ),
    )
}

/** The bottom row: the boost button, then the presets. */
@Composable
fun RowScope.WeatherLambda(series: WidgetExtras, wide: Boolean) {
    boostButton(series, GlanceModifier.defaultWeight(), wide)
    Spacer(GlanceModifier.width(8.dp))
    presetPill(series)
}

/** The boost button's content: the end time and a cancel icon while boosting, else the boost length. */
@Composable
fun boostLabel(active: Boolean, extras: WidgetExtras) {
    val color = if (active) GlanceTheme.colors.onTertiary else GlanceTheme.colors.onPrimary
    Image(
        provider = ImageProvider(if (active) R.drawable.wi_close else R.drawable.wi_ac_unit),
        // The icon gets a label only when active, where the button reads as cancelling the boost.
        contentDescription = if (active) "Cancel boost" else null,
        modifier = GlanceModifier.size(18.dp),
        colorFilter = ColorFilter.tint(color),
    )
    Spacer(GlanceModifier.width(6.dp))
    Text(
        text = if (active) "Until ${BoostController.clockLabel(extras.boostUntil!!)}" else "Boost ${BoostLength.short(extras.boostMinutes)}",
        style = TextStyle(color = color, fontSize = 14.sp, fontWeight = FontWeight.Medium),
        maxLines = 1,
    )
}

/** One box per preset; the one matching the unit sits on an accent pill. A tap applies the preset. */
@Composable
fun presetBoxes(extras: WidgetExtras) {
    extras.presets.forEachIndexed { index, (key, label) ->
        if (index > 0) {
            Spacer(GlanceModifier.width(2.dp))
        }
        val selected = key == extras.activePreset
        val box = GlanceModifier.width(40.dp).height(36.dp)
        Box(
            modifier = (if (selected) box.withBackground(R.drawable.wbg_pill, GlanceTheme.colors.secondaryContainer) else box)
                .clickable(actionRunCallback<PresetAction>(actionParametersOf(PresetAction.PRESET_KEY to key))),
            contentAlignment = Alignment.Center,
        ) {
            // Any preset other than "sleep" or "away" gets the home icon.
            val icon = when (key) {
                "sleep" -> R.drawable.wi_bedtime
                "away" -> R.drawable.wi_directions_walk
                else -> R.drawable.wi_home
            }
            Image(
                provider = ImageProvider(icon),
                contentDescription = label,
                modifier = GlanceModifier.size(18.dp),
                colorFilter = ColorFilter.tint(
                    if (selected) GlanceTheme.colors.onSecondaryContainer else GlanceTheme.colors.onSurfaceVariant
                ),
            )
        }
    }
}

/** The chart's title row: "Last 12 h" and the legend, with the setpoint line only while on. */
@Composable
fun RowScope.ChartHeader(snap: WidgetSnap) {
    Text(
        text = "Last 12 h",
        modifier = GlanceModifier.defaultWeight(),
        style = TextStyle(color = GlanceTheme.colors.onSurfaceVariant, fontSize = 11.sp, fontWeight = FontWeight.Medium),
    )
    val setpoint = snap.setpoint
    Text(
        text = "\u2014 Room" + if (setpoint != null && snap.power) "  \u2504 Set " + formatTemperature(setpoint) + "\u00b0" else "",
        style = TextStyle(color = GlanceTheme.colors.onSurfaceVariant, fontSize = 11.sp),
    )
}

/** Hour labels under the chart: 12 h and 6 h before [end], then "Now" at the right. */
@Composable
fun RowScope.TimeAxisContent(end: Long) {
    val style = TextStyle(color = GlanceTheme.colors.onSurfaceVariant, fontSize = 10.sp)
    // A fixed US locale keeps labels like "3 PM" whatever the device language.
    val format = DateTimeFormatter.ofPattern("h a", Locale.US)
    fun label(ms: Long) = Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalTime().format(format)
    Text(text = label(end - 43_200_000L), modifier = GlanceModifier.defaultWeight(), style = style)
    Text(text = label(end - 21_600_000L), style = style)
    Row(modifier = GlanceModifier.defaultWeight(), horizontalAlignment = Alignment.End) {
        Text(text = "Now", style = style)
    }
}
