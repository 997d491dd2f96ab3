/*
 * Renders two views of a run log inside a Column: a day-grouped list of individual changes, and a
 * pair of stat blocks summarising timed runs. Each class takes its data list and a ZoneId at
 * construction and is invoked with the ColumnScope, so every epoch-millisecond timestamp is shown
 * in that zone. When its list is empty, each one shows an explanatory message and nothing else.
 */
package app.climate.ui4

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.common.fanIcon
import app.history.changeIcon
import app.mode.modeIcon
import app.model.ChangeRow
import app.model.RunChange
import app.power.powerIcon
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter

internal class RunHistorySection(
    private val runs: List<ChangeRow>,
    private val zone: ZoneId,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        if (runs.isEmpty()) {
            Text(
                "No changes in this range.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
            return
        }
        // Headings show the full weekday name, short month and day, and row times use a 12-hour
        // clock with an AM/PM marker.
        val dayFmt = DateTimeFormatter.ofPattern("EEEE, MMM d")
        val timeFmt = DateTimeFormatter.ofPattern("h:mm a")
        // This starts as null, so the first row always gets a heading. After that, a heading
        // appears only when the day differs from the previous row's day, so rows must arrive
        // grouped by day to get one heading per day.
        var lastDay: LocalDate? = null
        // At most the first 150 rows are drawn, in the order the list gives them.
        for (row in runs.take(150)) {
            val time = Instant.ofEpochMilli(row.ts).atZone(zone)
            val day = time.toLocalDate()
            // A date heading starts each new day.
            if (day != lastDay) {
                lastDay = day
                Text(
                    dayFmt.format(time),
                    modifier = Modifier.padding(top = 8.dp, bottom = 2.dp),
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
            Row(
                Modifier.fillMaxWidth().padding(vertical = 7.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Any kind other than power, mode or fan falls back to the generic change icon.
                val icon =
                    when (row.kind) {
                        "power" -> powerIcon()
                        "mode" -> modeIcon()
                        "fan" -> fanIcon()
                        else -> changeIcon()
                    }
                Icon(icon, null, modifier = Modifier.size(18.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
                Spacer(Modifier.width(12.dp))
                // A fixed 76dp time column keeps the change texts aligned across rows.
                Text(
                    timeFmt.format(time),
                    modifier = Modifier.width(76.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // A null source adds nothing, while a source such as "rule" is appended in
                // parentheses, giving "Cool 72 (rule)".
                val src = row.source?.let { " (${it})" }.orEmpty()
                Text("${row.text}${src}", style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}

internal class RunStatsSection(
    private val runs: List<RunChange>,
    private val zone: ZoneId,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // This early return also means the list is non-empty below, so maxBy cannot throw.
        if (runs.isEmpty()) {
            Text(
                "No finished runs in this range yet. A run is counted from when the unit (probably) starts until the room reaches the set temp.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
            return
        }
        // The latest run is the one that ended last.
        val latest = runs.maxBy { it.end }
        // Durations are converted from milliseconds to minutes, so a run from 0 to 90000 ms counts
        // as 1.5. The average is the plain mean over every run in the list.
        val average = runs.map { (it.end - it.start) / 60000.0 }.average()
        val formatter = DateTimeFormatter.ofPattern("EEE h:mm a")
        Row(Modifier.fillMaxWidth()) {
            // The Latest block shows that run's duration, then "heating" when its capped flag is
            // set or "cooling" otherwise, then its start as weekday and clock time.
            StatBlock(
                "Latest",
                formatMinutes((latest.end - latest.start) / 60000.0),
                "${if (latest.capped) "heating" else "cooling"} \u00b7 " +
                    formatter.format(Instant.ofEpochMilli(latest.start).atZone(zone)),
                Modifier.weight(1f),
            )
            // The run count is pluralised by hand: exactly one gives "1 run", and any other count
            // adds an s.
            StatBlock(
                "Average",
                formatMinutes(average),
                "${runs.size} run${if (runs.size == 1) "" else "s"} in this range",
                Modifier.weight(1f),
            )
        }
    }
}
