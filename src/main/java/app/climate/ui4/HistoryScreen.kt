package app.climate.ui4

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.unit.dp
import app.model.HistoryData
import app.model.ItemRun
import app.model.RunChange
import java.time.ZoneId
import kotlin.math.roundToInt

/** A titled card of the history screen. */
@Composable
private fun HistorySection(title: String, content: @Composable ColumnScope.() -> Unit) {
    Surface(Modifier.fillMaxWidth(), shape = MaterialTheme.shapes.large, color = MaterialTheme.colorScheme.surfaceContainer) {
        Column(Modifier.padding(16.dp)) {
            Text(title, style = MaterialTheme.typography.titleMedium)
            Spacer(Modifier.height(8.dp))
            content()
        }
    }
}

/** "45 min" or "1 h 5 min" (as ScheduleComposables.kt, left out, has it: this copy goes when that file joins). */
internal fun formatMinutes(m: Double): String {
    val total = m.roundToInt()
    return if (total < 60) "$total min" else "${total / 60} h ${total % 60} min"
}

@Composable
private fun LegendDot(color: Color, label: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(10.dp).background(color, CircleShape))
        Spacer(Modifier.width(6.dp))
        Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelMedium)
    }
}

/**
 * The room temperature (solid) and the set temperature (dashed) over the range, with the
 * compressor runs shaded behind them.
 */
@Composable
private fun HistoryChart(history: HistoryData) {
    val room = Color(0xFF1F6FEB)
    val set = Color(0xFFF26B1D)
    val shade = MaterialTheme.colorScheme.primary.copy(alpha = 0.12f)
    val values = history.samples.flatMap { listOfNotNull(it.room, it.setpoint) }
    val low = (values.minOrNull() ?: 0.0) - 1.0
    val high = (values.maxOrNull() ?: 1.0) + 1.0
    val span = (history.to - history.from).coerceAtLeast(1L).toFloat()
    Canvas(Modifier.fillMaxWidth().height(200.dp)) {
        fun x(t: Long) = ((t - history.from) / span).coerceIn(0f, 1f) * size.width
        fun y(v: Double) = size.height - ((v - low) / (high - low)).toFloat() * size.height
        history.bands.filterIsInstance<ItemRun>().forEach { run ->
            drawRect(shade, Offset(x(run.start), 0f), Size(x(run.end) - x(run.start), size.height))
        }
        // The set temperature holds until the next sample, so it is drawn as steps.
        var previous: Offset? = null
        history.samples.forEach { sample ->
            val v = sample.setpoint ?: return@forEach
            val p = Offset(x(sample.ts), y(v))
            val last = previous
            if (last != null) {
                drawLine(set, last, Offset(p.x, last.y), strokeWidth = 2.dp.toPx(), pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 8f)))
                drawLine(set, Offset(p.x, last.y), p, strokeWidth = 2.dp.toPx(), pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 8f)))
            }
            previous = p
        }
        previous = null
        history.samples.forEach { sample ->
            val v = sample.room ?: return@forEach
            val p = Offset(x(sample.ts), y(v))
            val last = previous
            if (last != null) drawLine(room, last, p, strokeWidth = 3.dp.toPx())
            previous = p
        }
    }
    Spacer(Modifier.height(8.dp))
    Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
        LegendDot(room, "Room")
        LegendDot(set, "Set temp")
    }
}

/** A figure of the run lengths: its [title], [value] and [caption] (StatBlock of ScheduleComposables.kt, left out). */
@Composable
internal fun StatTile(title: String, value: String, caption: String, modifier: Modifier) {
    Column(modifier) {
        Text(title, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelMedium)
        Text(value, style = MaterialTheme.typography.titleLarge)
        Text(caption, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * A unit's history: the range picker, then a spinner while [history] loads, the "starts from
 * install" note when nothing is recorded yet, or the chart, the run lengths and the changes.
 */
@Composable
fun HistoryScreen(
    title: String,
    history: HistoryData?,
    range: ScheduleState,
    onRange: (ScheduleState) -> Unit,
    onBack: () -> Unit,
    unitLabel: String,
    showBack: Boolean,
    zoneId: ZoneId?,
) {
    val zone = zoneId ?: ZoneId.systemDefault()
    Scaffold(
        topBar = {
            Row(Modifier.fillMaxWidth().padding(top = 24.dp).height(64.dp), verticalAlignment = Alignment.CenterVertically) {
                if (showBack) {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "Back") }
                } else {
                    Spacer(Modifier.width(16.dp))
                }
                Text(title, style = MaterialTheme.typography.titleLarge)
            }
        },
        containerColor = MaterialTheme.colorScheme.background,
    ) { pad ->
        Column(
            Modifier.fillMaxSize().padding(pad).verticalScroll(rememberScrollState()).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth()) {
                ScheduleState.entries.forEachIndexed { index, option ->
                    SegmentedButton(
                        selected = option == range,
                        onClick = { onRange(option) },
                        shape = SegmentedButtonDefaults.itemShape(index, ScheduleState.entries.size),
                    ) { Text(option.label) }
                }
            }
            when {
                history == null -> Box(Modifier.fillMaxWidth().height(260.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
                history.empty || history.samples.isEmpty() -> Surface(
                    Modifier.fillMaxWidth(),
                    shape = MaterialTheme.shapes.large,
                    color = MaterialTheme.colorScheme.surfaceContainer,
                ) {
                    Column(Modifier.padding(20.dp)) {
                        Text("History starts from install", style = MaterialTheme.typography.titleMedium)
                        Spacer(Modifier.height(8.dp))
                        Text(
                            "DKN Cloud doesn't keep any history, so Climate records its own on this phone: the room temperature every 15 minutes, plus every change it sees (from Climate, the thermostat or the DKN app). Check back in a few hours.",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                }
                else -> {
                    HistorySection("Room temperature ($unitLabel)") { HistoryChart(history) }
                    HistorySection("Time to reach set temp") { RunStatsSection(history.runs.filterIsInstance<RunChange>(), zone)(this) }
                    HistorySection("Changes") { RunHistorySection(history.changes, zone)(this) }
                }
            }
            Spacer(Modifier.height(24.dp))
        }
    }
}
