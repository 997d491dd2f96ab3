/*
 * Composables and helpers for a climate history screen. ChartScreenContent puts a top bar and the
 * time-zone content in a Scaffold. ScheduleChart works out the readings at one selected time and
 * passes them, with theme-derived colors, to the chart body. Smaller pieces draw the empty state,
 * legend entries, stat blocks and insight sections. The step-wise findLast lookup supplies values
 * at a time, and two formatters turn numbers into display text.
 */
@file:JvmName("ScheduleComposables")

package app.climate.ui4

import app.model.ChangeRow
import app.model.HistoryData
import app.model.HistorySample
import app.model.RunChange
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.List
import androidx.compose.material.icons.rounded.Timer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.math.abs
import kotlin.math.roundToInt

const val INDEX_NONE = 0

val ScheduleBlue = Color(0xFF1F6FEB)
val ScheduleOrange = Color(0xFFF26B1D)

@Composable
fun ChartScreenContent(
	title: String?,
	history: HistoryData?,
	range: ScheduleState,
	onRange: (ScheduleState) -> Unit,
	onBack: () -> Unit,
	label: String?,
	showBack: Boolean = true,
	zoneId: ZoneId = ZoneId.systemDefault(),
) {
	// The Scaffold's inner padding goes to the lambda that TimeZoneContent returns, so the content
	// is laid out clear of the top bar.
	Scaffold(
		topBar = {
			ChartTopBar(title, showBack, onBack)
		},
		containerColor = MaterialTheme.colorScheme.background,
	) { inset ->
		TimeZoneContent(history, label, zoneId, range, onRange)(inset)
	}
}

@Composable
fun ScheduleChart(
	history: HistoryData,
	label: String?,
	zoneId: ZoneId,
	range: ScheduleState,
) {
	val colors = MaterialTheme.colorScheme
	// Dark mode comes from the theme's background luminance, not the system setting, so the chart
	// colors follow whichever theme is actually applied.
	val systemInDarkTheme = colors.background.luminance() < 0.5f

	val tempColor = Color(if (systemInDarkTheme) 0xFF8AB4FF else 0xFF1F5FD1)
	val modeColor = Color(if (systemInDarkTheme) 0xFFFFB27A else 0xFFE0641A)
	val setLineColor = colors.outlineVariant.copy(alpha = 0.6f)

	val textMeasurer = rememberTextMeasurer()
	// Keyed on history, so a new history resets the selection to null.
	val selection = remember(history) { mutableStateOf<Long?>(null) }
	val shortLabel = label?.take(1)
	// With no selection, the chart shows the end of the history, e.g. history.to.
	val chosen = selection.value ?: history.to
	val room = history.samples.findLast(chosen) { it.room }
	val setPoint = history.samples.findLast(chosen) { it.set }
	// This is false when no sample at or before the chosen time has a power value.
	val hvacOn = history.samples.findLast(chosen) { it.power } ?: false

	// Band containing the chosen time; an overnight band also extends up to the end of the history.
	val band = history.bands.firstOrNull { band ->
		chosen >= band.start && (chosen <= band.end || (band.ongoing && chosen <= history.to))
	}
	// The day range shows only the time of day, such as "3:04 PM". Wider ranges add the weekday
	// and date, such as "Mon Jan 5, 3:04 PM".
	val formatter = DateTimeFormatter.ofPattern(if (range == ScheduleState.DAY) "h:mm a" else "EEE MMM d, h:mm a")

	Surface(
		modifier = Modifier.fillMaxWidth(),
		shape = MaterialTheme.shapes.large,
		color = colors.surfaceContainerLowest,
	) {
		ScheduleChartBody(
			history,
			selection,
			colors.onSurfaceVariant,
			setLineColor,
			textMeasurer,
			range,
			zoneId,
			systemInDarkTheme,
			modeColor,
			tempColor,
			colors,
			room,
			setPoint,
			formatter,
			chosen,
			hvacOn,
			shortLabel,
			band,
		)
	}
}

@Composable
fun EmptyState() {
	Surface(
		modifier = Modifier.fillMaxWidth(),
		shape = MaterialTheme.shapes.large,
		color = MaterialTheme.colorScheme.surfaceContainerLowest,
	) {
		Column(
			horizontalAlignment = Alignment.CenterHorizontally,
			verticalArrangement = Arrangement.spacedBy(6.dp),
			modifier = Modifier.padding(18.dp),
		) {
			Text(text = "No history yet")
			Text(text = "Pull down to fetch some")
		}
	}
}

@Composable
fun LegendItem(color: Color, label: String, solid: Boolean = true, filled: Boolean = false) {
	Row(verticalAlignment = Alignment.CenterVertically) {
		// When filled, it draws a 12dp rounded swatch. Otherwise it draws a 16x8dp line, solid or
		// dashed according to solid.
		if (filled) {
			Box(
				modifier = Modifier
					.size(12.dp)
					.clip(RoundedCornerShape(3))
					.background(color),
			)
		} else {
			Canvas(modifier = Modifier.size(16.dp, 8.dp), onDraw = DashedLine(color, solid))
		}
		Spacer(Modifier.width(6.dp))
		Text(
			text = label,
			color = MaterialTheme.colorScheme.onSurfaceVariant,
			style = MaterialTheme.typography.labelMedium,
		)
	}
}

@Composable
fun StatBlock(title: String, value: String, caption: String, modifier: Modifier) {
	Column(modifier = modifier) {
		Text(
			text = title,
			color = MaterialTheme.colorScheme.onSurfaceVariant,
			style = MaterialTheme.typography.labelMedium,
		)
		Text(
			text = value,
			fontWeight = FontWeight.SemiBold,
			style = MaterialTheme.typography.headlineSmall,
		)
		Text(
			text = caption,
			color = MaterialTheme.colorScheme.onSurfaceVariant,
			style = MaterialTheme.typography.bodySmall,
		)
	}
}

// Step-wise lookup: returns the last non-null value selected from the samples whose timestamp <= t.
fun <T : Any> List<HistorySample>.findLast(
	t: Long,
	selector: (HistorySample) -> T?,
): T? {
	// Samples must be in ascending ts order, because the scan stops at the first sample after t.
	// For example, with samples at ts 10 (room 70), 20 (room null) and 30 (room 72), and t = 25,
	// the result is 70. If the first sample is already after t, the result is null.
	var best: T? = null
	forEach {
		// Because forEach is inline, this returns from findLast itself, ending the scan early.
		if (it.ts > t) return best
		selector(it)?.let { value -> best = value }
	}
	return best
}

fun formatMinutes(m: Double): String {
	// Rounds to whole minutes before splitting, so 59.6 gives "1 h 0 min" and 125.2 gives "2 h 5
	// min".
	val totalMin = m.roundToInt()
	return if (totalMin < 60) "$totalMin min"
	else "${totalMin / 60} h ${totalMin % 60} min"
}

fun formatTemperature(f: Double?): String {
	val v = f ?: return "--"
	// Whole values are shown without decimals, others with one decimal.
	val isWhole = abs(v % 1.0) < 1e-9
	// "%.1f" uses the default locale, so the decimal separator may be a comma, e.g. 72.4 gives
	// "72.4" or "72,4".
	return if (isWhole) "${v.toInt()}" else "%.1f".format(v)
}

@Composable
fun ChangesSection(samples: List<ChangeRow>, zoneId: ZoneId) {
	InsightSection("Changes", Icons.AutoMirrored.Rounded.List) {
		// RunHistorySection returns a lambda that is invoked with this section's receiver scope.
		RunHistorySection(samples, zoneId)(this)
	}
}

@Composable
fun ReachSetTempSection(samples: List<RunChange>, zoneId: ZoneId) {
	InsightSection("Time to reach set temp", Icons.Rounded.Timer) {
		RunStatsSection(samples, zoneId)(this)
	}
}
