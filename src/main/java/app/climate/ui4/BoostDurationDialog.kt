package app.climate.ui4

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.solnora.climate.auto.BoostLength

/**
 * Picks a Boost length from [BoostLength.CHOICES], starting at [minutes]. [onPick] gets the
 * chosen minutes. Without exact alarms a note and an "Allow" button for [onAlarmSettings] show.
 */
@Composable
fun BoostDurationDialog(
    minutes: Int,
    title: String,
    onDismiss: () -> Unit,
    onPick: (Int) -> Unit,
    canScheduleExact: Boolean = true,
    onAlarmSettings: () -> Unit = {},
) {
    val selected = remember(minutes) { mutableIntStateOf(BoostLength.clamp(minutes)) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = { onPick(selected.intValue) }) { Text("Set") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        title = { Text(title) },
        text = {
            Column {
                BoostLength.CHOICES.forEach { choice ->
                    Row(
                        Modifier.fillMaxWidth().selectable(selected = choice == selected.intValue) { selected.intValue = choice },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        RadioButton(selected = choice == selected.intValue, onClick = { selected.intValue = choice })
                        Text(BoostLength.long(choice))
                    }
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
