/*
 * Renders a scrolling editor for one preset from the passed Preset and shared editing state. The
 * picker at the top only changes selectedId, while the off switch and the mode, temperature and
 * fan fields are each handed the same edits map and selectedId. Which sections appear depends on
 * the preset's off flag and mode code, so sections show or hide as edits recompose the screen.
 */
package app.climate.ui4

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.model.HvacMode
import app.climate.model.DeviceCapabilities
import app.climate.widgets.OptionPicker
import com.solnora.climate.auto.Preset

// Preset editor body: preset picker, the "off" switch and, unless the preset
// turns the unit off, its mode, temperature and fan fields.
@Composable
internal fun PresetsScreen(
    pad: PaddingValues,
    presets: List<Preset>,
    preset: Preset,
    selectedId: MutableState<String>,
    edits: SnapshotStateMap<String, Preset>,
    modes: List<HvacMode>,
    capabilities: DeviceCapabilities?,
) {
    // The pad insets are applied outside the scroll, while the horizontal padding comes after
    // verticalScroll and so sits inside the scrolled content.
    Column(
        Modifier.padding(pad).fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        // Entries pair each preset's id with its name. Choosing one only writes selectedId; the
        // preset shown below still arrives through the preset parameter.
        OptionPicker(presets.map { it.id to it.name }, selectedId.value, true, { selectedId.value = it }, null)
        Row(Modifier.padding(start = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text("Turn the AC off", style = MaterialTheme.typography.bodyLarge)
                Text(
                    "${preset.name} switches the unit off instead",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // The switch writes through PresetUpdater with the shared edits map and selected id.
            SettingSwitch(preset.off, PresetUpdater(edits, preset, selectedId, 0))
        }
        // When off is true, the mode, temperature and fan sections are left out, leaving only the
        // picker, the switch and the footer hint.
        if (!preset.off) {
            EditorSection("Mode") { PresetModeField(modes, preset, edits, selectedId) }
            // Temperature needs a mode with a temperature code. An unknown mode code makes
            // findMode return null, which also hides it.
            if (HvacMode.binder.findMode(preset.mode)?.setpointKey() != null) {
                EditorSection("Temperature") { PresetTemperatureField(capabilities, preset, edits, selectedId) }
            }
            // Unlike temperature, an unknown mode code keeps the fan visible: findMode returns
            // null, null is not DRY, and so only a DRY mode hides the section.
            if (HvacMode.binder.findMode(preset.mode) != HvacMode.DRY) {
                EditorSection("Fan") { PresetFanField(preset, edits, selectedId) }
            }
        }
        Text(
            "Tap a preset on Home to apply it.",
            Modifier.padding(start = 4.dp, bottom = 12.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
