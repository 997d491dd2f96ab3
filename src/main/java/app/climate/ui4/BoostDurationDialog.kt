package app.climate.ui4

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnora.climate.auto.BoostLength
import kotlin.math.roundToInt

/**
 * Picks a Boost length: the preset chips of [BoostLengthChoices] or a custom length on a slider
 * (5 min steps from [BoostLength.MIN] to [BoostLength.MAX]), starting at [minutes]. The confirm
 * button shows [confirmLabel] (a "Start…" label gets the chosen length appended) and hands the
 * minutes to [onPick]. Without exact alarms a note and an "Allow" button for [onAlarmSettings]
 * show.
 */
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
    val selectedLength = remember(minutes) { mutableIntStateOf(BoostLength.clamp(minutes)) }
    val customSelected = remember(minutes) { mutableStateOf(BoostLength.clamp(minutes) !in BoostLength.CHOICES) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onPick(selectedLength.intValue) }) {
                BoostButtonContent(confirmLabel, selectedLength)(this)
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        title = { Text("Boost") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    BoostLengthChoices(customSelected, selectedLength)(this)
                }
                if (customSelected.value) {
                    Slider(
                        value = selectedLength.intValue.toFloat(),
                        onValueChange = { selectedLength.intValue = BoostLength.clamp((it / 5f).roundToInt() * 5) },
                        valueRange = BoostLength.MIN.toFloat()..BoostLength.MAX.toFloat(),
                    )
                }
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
