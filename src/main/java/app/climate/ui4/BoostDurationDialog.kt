/*
 * Holds the chosen length and whether the custom stepper is open as local state seeded from
 * minutes, and rebuilds the chips, stepper and confirm label from them on each change. Chips and
 * stepper both write the same selectedLength, so the last one used decides what the confirm button
 * passes to onPick.
 */
package app.climate.ui4

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solnora.climate.auto.BoostLength

/**
 * Picks a Boost length: the preset chips of [BoostLengthChoices] or a custom length stepped by [AngleStepAction]
 * (5 min and 1 h steps from [BoostLength.MIN] to [BoostLength.MAX]), starting at [minutes]. The confirm
 * button shows [confirmLabel] (a "Start…" label gets the chosen length appended) and hands the
 * minutes to [onPick]. Without exact alarms a note and an "Allow" button for [onAlarmSettings]
 * show.
 */
@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun BoostDurationDialog(
    minutes: Int,
    confirmLabel: String,
    onDismiss: () -> Unit,
    onPick: (Int) -> Unit,
    canScheduleExact: Boolean = true,
    onAlarmSettings: () -> Unit = {},
) {
    // Keyed on minutes, so a new minutes value resets the selection; the starting value passes
    // through BoostLength.clamp first.
    val selectedLength = remember(minutes) { mutableIntStateOf(BoostLength.clamp(minutes)) }
    // When the clamped length is not one of the chip choices, the custom stepper opens at once so
    // that length is still shown and adjustable.
    val customSelected = remember(minutes) { mutableStateOf(BoostLength.clamp(minutes) !in BoostLength.CHOICES) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onPick(selectedLength.intValue) }) {
                // BoostButtonContent is invoked with the button's RowScope and reads
                // selectedLength, so the label follows the current choice. onPick reads the value
                // only when the button is clicked.
                BoostButtonContent(confirmLabel, selectedLength)(this)
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        title = { Text("Boost") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // BoostLengthChoices is invoked in the FlowRow's scope and receives both
                    // states, so it can change the length and the custom flag.
                    BoostLengthChoices(customSelected, selectedLength)(this)
                }
                if (customSelected.value) {
                    // The stepper: AngleStepAction 3, 1, 2 and 0 step by -60, -5, +5 and +60 minutes.
                    val length = selectedLength.intValue
                    // AngleStepAction reports the new length as Any?; this callback casts it to
                    // Int before storing it.
                    val onLength = { m: Any? -> selectedLength.intValue = m as Int }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Each action captures the length from this composition. After a step, the
                        // state change recomposes and new actions capture the new value: from 45,
                        // +5 stores 50, and the next tap starts from 50.
                        TextButton(onClick = AngleStepAction(length, 3, onLength) as () -> Unit) { Text("\u2212" + BoostLength.short(60)) }
                        TextButton(onClick = AngleStepAction(length, 1, onLength) as () -> Unit) { Text("\u2212" + BoostLength.short(5)) }
                        Text(BoostLength.long(length), Modifier.weight(1f), textAlign = TextAlign.Center)
                        TextButton(onClick = AngleStepAction(length, 2, onLength) as () -> Unit) { Text("+" + BoostLength.short(5)) }
                        TextButton(onClick = AngleStepAction(length, 0, onLength) as () -> Unit) { Text("+" + BoostLength.short(60)) }
                    }
                }
                // The note depends only on canScheduleExact, not on the chosen length.
                if (!canScheduleExact) {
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
