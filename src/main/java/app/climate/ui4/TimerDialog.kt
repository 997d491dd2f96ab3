/*
 * Shows a dialog that sets an off-timer either as a length from `BoostLength.CHOICES` or as a
 * clock time, held in one nullable state where null means clock time. On confirm, a length goes to
 * `onIn`, and a clock time is resolved against the system zone to the next matching moment and
 * goes to `onAt` as epoch milliseconds. The confirm handler never calls `onDismiss`, so closing
 * the dialog is left to the caller's callbacks.
 */
package app.climate.ui4

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimeInput
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnora.climate.auto.BoostLength
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId

/**
 * The off-timer: turn the AC off after one of the lengths ([onIn] gets minutes) or at a clock
 * time ([onAt] gets epoch milliseconds, tomorrow when the time has passed today). Without exact
 * alarms a note and an "Allow" button for [onAlarmSettings] show.
 */
@OptIn(ExperimentalLayoutApi::class, ExperimentalMaterial3Api::class)
@Composable
fun TimerDialog(
    canExact: Boolean,
    onDismiss: () -> Unit,
    onIn: (Int) -> Unit,
    onAt: (Long) -> Unit,
    onAlarmSettings: () -> Unit,
) {
    // null picks a clock time, a number of minutes picks "in".
    val minutes = remember { mutableStateOf<Int?>(BoostLength.CHOICES.first()) }
    // The picker starts at the next whole hour, wrapping past midnight: at 23:40, `(23 + 1) % 24`
    // gives 0, so 00:00.
    val now = LocalTime.now()
    // The remembered picker state keeps its first values, so recompositions that read a later
    // `now` do not move it.
    val clock = rememberTimePickerState(initialHour = (now.hour + 1) % 24, initialMinute = 0)
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = {
                val m = minutes.value
                if (m != null) {
                    // The chip's minutes go out unchanged; the picker's time is ignored in this
                    // mode.
                    onIn(m)
                } else {
                    val zone = ZoneId.systemDefault()
                    // The chosen time is built on today's date in the system zone.
                    var at = LocalDateTime.of(LocalDate.now(zone), LocalTime.of(clock.hour, clock.minute))
                    // A time not strictly after now rolls to tomorrow, including an exact match.
                    // E.g. at 22:30, choosing 07:00 gives 07:00 tomorrow.
                    if (!at.isAfter(LocalDateTime.now(zone))) at = at.plusDays(1)
                    onAt(at.atZone(zone).toInstant().toEpochMilli())
                }
            }) { Text("Set timer") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        title = { Text("Turn the AC off") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // At most one chip is selected, since selection compares each chip with the
                    // single `minutes` value; null selects only "Set to".
                    BoostLength.CHOICES.forEach { choice ->
                        FilterChip(
                            selected = minutes.value == choice,
                            onClick = { minutes.value = choice },
                            label = { Text(BoostLength.long(choice)) },
                        )
                    }
                    FilterChip(
                        selected = minutes.value == null,
                        onClick = { minutes.value = null },
                        label = { Text("Set to") },
                    )
                }
                if (minutes.value == null) {
                    // The picker appears only in clock mode, but its state survives switching to a
                    // length and back.
                    TimeInput(clock)
                }
                // The note and its "Allow" button appear only when `canExact` is false.
                if (!canExact) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            "Off: they may run a few minutes late",
                            modifier = Modifier.weight(1f),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                        TextButton(onClick = onAlarmSettings) { Text("Allow") }
                    }
                }
            }
        },
    )
}
