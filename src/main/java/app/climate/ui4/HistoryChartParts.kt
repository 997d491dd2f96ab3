package app.climate.ui4

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.model.HistoryData
import app.model.ItemRun
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.math.ceil
import kotlin.math.floor

// The parts of the history screen (ScheduleComposables.kt) that no source file holds, written from
// their callers and from the compiler output of the chart card (ChartScreenContent.java).

/** The history's top bar: a back arrow when [showBack], then the [title]. */
@Composable
fun ChartTopBar(title: String?, showBack: Boolean, onBack: () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(top = 24.dp).height(64.dp), verticalAlignment = Alignment.CenterVertically) {
        if (showBack) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "Back") }
        } else {
            Spacer(Modifier.width(16.dp))
        }
        Text(title.orEmpty(), style = MaterialTheme.typography.titleLarge)
    }
}

/** A card of the history screen holding [content]. */
@Composable
fun SectionCard(modifier: Modifier, elevation: Float, content: @Composable ColumnScope.() -> Unit) {
    Surface(
        modifier = modifier,
        shape = MaterialTheme.shapes.large,
        color = MaterialTheme.colorScheme.surfaceContainerLowest,
        tonalElevation = elevation.dp,
    ) {
        Column(Modifier.padding(12.dp), content = content)
    }
}

/** The range picker of the history: one segment per [ScheduleState]. */
@Composable
fun ScheduleHeader(range: ScheduleState, onRange: (ScheduleState) -> Unit) {
    SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth()) {
        ScheduleState.entries.forEachIndexed { index, option ->
            SegmentedButton(
                selected = option == range,
                onClick = { onRange(option) },
                shape = SegmentedButtonDefaults.itemShape(index, ScheduleState.entries.size),
            ) { Text(option.label) }
        }
    }
}

/** A titled card of the history's insights, its [icon] before the [title]: the card the rule editor's parts use. */
@Composable
fun InsightSection(title: String, icon: ImageVector, content: @Composable ColumnScope.() -> Unit) = SectionCard(title, icon, content)

/**
 * The chart card: the room temperature at the chosen time with a status line, the chart (press or
 * drag to choose a time), its legend with "Now" while a time is chosen, and a hint.
 */
@Composable
fun ScheduleChartBody(
    history: HistoryData,
    selection: MutableState<Long?>,
    labelColor: Color,
    gridColor: Color,
    textMeasurer: TextMeasurer,
    range: ScheduleState,
    zoneId: ZoneId,
    dark: Boolean,
    setColor: Color,
    roomColor: Color,
    colors: ColorScheme,
    room: Double?,
    setPoint: Double?,
    formatter: DateTimeFormatter,
    chosen: Long,
    on: Boolean,
    unit: String?,
    band: ItemRun?,
) {
    Column(Modifier.padding(16.dp)) {
        Row(verticalAlignment = Alignment.Bottom) {
            Text(
                formatTemperature(room) + "\u00b0",
                color = colors.onSurface,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.displaySmall,
            )
            Spacer(Modifier.width(10.dp))
            Column(Modifier.padding(bottom = 6.dp)) {
                Text(
                    if (selection.value == null) "Room now"
                    else "Room at " + formatter.format(Instant.ofEpochMilli(chosen).atZone(zoneId)),
                    color = labelColor,
                    style = MaterialTheme.typography.labelMedium,
                )
                val status = StringBuilder(if (on && setPoint != null) "Set " + formatTemperature(setPoint) + unit else "Off")
                if (band != null) {
                    status.append(if (band.capped) " \u00b7 probably heating" else " \u00b7 probably cooling")
                } else if (on && setPoint != null) {
                    status.append(" \u00b7 probably idle")
                }
                Text(status.toString(), color = colors.onSurface, style = MaterialTheme.typography.labelLarge)
            }
        }
        Spacer(Modifier.height(12.dp))
        // The set temperature counts only while the unit is on; the bounds pad the values by 1.5
        // and snap to a step of 2, or 5 over a span of 16.
        val values = history.samples.flatMap { listOfNotNull(it.room, if (it.power) it.set else null) }
        val low = (values.minOrNull() ?: 70.0) - 1.5
        val high = (values.maxOrNull() ?: 76.0) + 1.5
        val step = if (high - low > 16.0) 5.0 else 2.0
        val minF = floor(low / step) * step
        val maxF = ceil(high / step) * step
        val press = remember(history, selection) { PointerDragHandler(0, history, selection) }
        val drag = remember(history, selection) { PointerDragHandler(1, history, selection) }
        val drawer = remember(
            history, minF, maxF, labelColor, gridColor, textMeasurer, step, range, zoneId, dark, setColor, roomColor,
            selection, colors, room, setPoint,
        ) {
            ForecastChartDrawer(
                labelColor, minF, maxF, gridColor, textMeasurer, step, history, range, zoneId, dark, history.samples,
                setColor, roomColor, selection, colors, room, setPoint,
            )
        }
        Canvas(Modifier.fillMaxWidth().height(220.dp).pointerInput(history, press).pointerInput(history, drag), onDraw = drawer)
        Spacer(Modifier.height(10.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            LegendItem(roomColor, "Room", true, false)
            Spacer(Modifier.width(14.dp))
            LegendItem(setColor, "Set temp", false, false)
            Spacer(Modifier.width(14.dp))
            val heating = history.bands.isNotEmpty() && history.bands.all { it.capped }
            LegendItem(ScheduleBlue.copy(alpha = 0.45f), if (heating) "Probably heating" else "Probably running", false, true)
            Spacer(Modifier.weight(1f))
            if (selection.value != null) {
                TextButton(onClick = { selection.value = null }, contentPadding = PaddingValues(2.dp, 8.dp)) { Text("Now") }
            }
        }
        Text(
            "Drag across the chart to see any moment. Running stretches are estimates.",
            color = labelColor,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/** The chart's scale: times to x and temperatures to y in the plot area. */
object ChartMath {
    /** With from 0, to 1000, start 90, length 900 and time 500, the result is 540. */
    fun timeToX(start: Float, length: Float, data: HistoryData, time: Long): Float =
        (time - data.from).toFloat() / (data.to - data.from) * length + start

    /** Screen y grows downward, so min lands on bottom and max on bottom - height. */
    fun tempToY(bottom: Float, height: Float, min: Double, max: Double, value: Double): Float =
        bottom - height * ((value - min) / (max - min)).toFloat()

    /** The width in pixels of the pointer area, which Java cannot read from [PointerInputScope.size]. */
    @JvmStatic
    fun widthOf(scope: PointerInputScope): Int = scope.size.width
}

/** A press on the chart chooses the time under it until the press ends (RangeValueUpdate). */
class ChartPressHandler(
    private val range: HistoryData,
    private val left: Float,
    private val width: Float,
    private val selected: MutableState<Long>,
) : suspend (PressGestureScope, Offset) -> Unit {
    override suspend fun invoke(scope: PressGestureScope, offset: Offset) =
        RangeValueUpdate(scope, offset, range, left, width, selected)
}
