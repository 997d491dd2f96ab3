/*
 * Draws one schedule as a full-width row. A tap anywhere on the row runs onClick, and the trailing
 * switch sends the new enabled value to onToggle. The summary's degree symbol comes from the first
 * device of the schedule that has a state in the given ClimateState.
 */
package app.widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.climate.ui3.scheduleSummary
import app.model.ClimateState
import app.model.Installation
import app.model.Schedule

/** A schedule of [home] in a list: its name ("(off)" after it while off) and summary (a tap runs [onClick]) and its on/off switch ([onToggle]). */
@Composable
fun AutoSettingsButton(schedule: Schedule, home: Installation, state: ClimateState, onClick: () -> Unit, onToggle: (Boolean) -> Unit) {
    // Walks the schedule's devices in order and keeps the first one whose state lookup is not
    // null; the result is null when none of them has a state yet.
    val unit = schedule.devices.firstNotNullOfOrNull { state.getDeviceState(it) }
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 20.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the text column all the width the switch leaves, so the switch keeps
        // its size at the row's end.
        Column(Modifier.weight(1f)) {
            // With no schedule name the installation's name is used; a disabled schedule gets two
            // spaces and "(off)" appended.
            Text((schedule.name ?: home.name) + if (schedule.enabled) "" else "  (off)", style = MaterialTheme.typography.titleMedium)
            // Only the first character of the device's unit symbol is passed on, and with no
            // device state it falls back to a bare degree sign.
            Text(
                scheduleSummary(schedule, unit?.tempUnitSymbol()?.take(1) ?: "\u00b0"),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // The switch shows the schedule's stored flag, so it only changes once the caller updates
        // the schedule after onToggle.
        Switch(checked = schedule.enabled, onCheckedChange = onToggle)
    }
}
