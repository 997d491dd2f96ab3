/*
 * Lays out the schedule rule editor as a scrolling column of sections that all read and write the
 * draft Schedule state. Tapping the header card sets showPicker, and the picker itself is left to
 * the caller. Turning power on or changing mode recomposes the column, which shows or hides the
 * mode, temperature and fan sections. When the device reports no capabilities, fixed values stand
 * in for the range, default temperature and fan speeds. Any error string passed in appears under
 * the fields.
 */
package app.climate.ui4

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Label
import androidx.compose.material.icons.rounded.AcUnit
import androidx.compose.material.icons.rounded.Air
import androidx.compose.material.icons.rounded.PowerSettingsNew
import androidx.compose.material.icons.rounded.Repeat
import androidx.compose.material.icons.rounded.Thermostat
import androidx.compose.material.icons.rounded.ToggleOn
import androidx.compose.material.icons.rounded.Tune
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.model.HvacMode
import app.model.Installation
import app.climate.model.DeviceCapabilities
import app.model.Schedule
import app.model.SetpointRange

// Rule editor body; mode, temperature and fan only show when the rule turns the unit on.
@Composable
internal fun RuleEditor(
    pad: PaddingValues,
    state: Installation,
    modes: List<HvacMode>,
    capabilities: DeviceCapabilities?,
    error: String?,
    showPicker: MutableState<Boolean>,
    draft: MutableState<Schedule>,
) {
    Column(
        Modifier.padding(pad).verticalScroll(rememberScrollState()).padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        // The onClick only sets showPicker to true; nothing in this function sets it back to
        // false.
        Surface(
            onClick = { showPicker.value = true },
            modifier = Modifier.fillMaxWidth(),
            shape = MaterialTheme.shapes.large,
            color = MaterialTheme.colorScheme.primaryContainer,
        ) {
            RuleHeader(draft)
        }
        EditorSection("Repeat on", Icons.Rounded.Repeat) { RepeatDaysField(draft) }
        EditorSection("Name", Icons.AutoMirrored.Rounded.Label) { RuleNameField(draft) }
        // The Units section appears only with two or more devices; with one or none it is hidden.
        if (state.devices.size > 1) {
            EditorSection("Units", Icons.Rounded.AcUnit) { RuleUnitsField(state, draft) }
        }
        EditorSection("Action", Icons.Rounded.PowerSettingsNew) { RuleActionField(draft) }
        if (draft.value.power) {
            // If findMode returns null, the first entry of modes is used, so modes must not be
            // empty in that case or first() throws.
            val mode = HvacMode.binder.findMode(draft.value.mode) ?: modes.first()
            EditorSection("Mode", Icons.Rounded.Tune) { RuleModeField(modes, mode, capabilities, draft) }
            if (mode.setpointKey() != null) {
                // Fallbacks when the device reports no range or default temperature
                val range = capabilities?.temperatureRange(mode) ?: SetpointRange(60.0, 90.0, 1.0)
                // The draft's own setpoint wins over the device default. For example, a null
                // setpoint with null capabilities gives 72.0. This line only computes the value to
                // pass on and does not write it into draft.
                val temperature = draft.value.setpoint ?: capabilities?.defaultTemperature(mode) ?: 72.0
                EditorSection("Temperature", Icons.Rounded.Thermostat) {
                    // TemperatureSectionCard returns a function, which is then called with this
                    // section's receiver so that its content lands inside the section.
                    TemperatureSectionCard(draft, range, temperature, capabilities)(this)
                }
            }
            // Here mode is already resolved, so it is never null, and only DRY hides the fan
            // section.
            if (mode != HvacMode.DRY) {
                // ifEmpty turns an empty list into null, so a device that reports no fan speeds
                // also gets the defaults. For example, a fanSpeeds value of [] yields [0, 2, 4,
                // 6].
                val fanSpeeds = capabilities?.fanSpeeds?.ifEmpty { null } ?: listOf(0, 2, 4, 6)
                EditorSection("Fan", Icons.Rounded.Air) { RuleFanField(fanSpeeds, draft) }
            }
        }
        EditorSection("Enabled", Icons.Rounded.ToggleOn) { RuleEnabledField(draft) }
        if (error != null) {
            Text(error, color = MaterialTheme.colorScheme.error)
        }
        Spacer(Modifier.height(12.dp))
    }
}
