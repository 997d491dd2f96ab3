/*
 * Edits one preset through three fields: mode chips, a temperature stepper, and fan-level chips.
 * No field writes the stored preset. Each reads the [preset] it is given and puts a changed copy
 * into the shared [edits] map under the id held in [selectedId]. That map therefore holds the
 * pending edits, keyed by preset id. Mode and fan taps pass the picked value to PresetUpdater,
 * while the temperature buttons use the private edit helper.
 */
package app.climate.ui4

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Remove
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.climate.model.DeviceCapabilities
import app.climate.ui3.ComposeSlotLambda
import app.model.HvacMode
import com.solnora.climate.auto.FanLevel
import com.solnora.climate.auto.Preset

/** Puts [preset] with [change] applied into [edits], under the selected preset's id. */
private fun edit(edits: SnapshotStateMap<String, Preset>, preset: Preset, selectedId: MutableState<String>, change: (Preset) -> Preset) {
    // The change is applied to the [preset] passed in, not to any entry already in the map.
    // Writing the map entry recomposes everything that reads [edits].
    edits[selectedId.value] = change(preset)
}

/** The preset's mode, one chip per mode the unit offers. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PresetModeField(modes: List<HvacMode>, preset: Preset, edits: SnapshotStateMap<String, Preset>, selectedId: MutableState<String>) {
    // PresetUpdater receives the same map, preset and selected id as edit. It is built with 1 here
    // and with 2 in the fan field.
    val onMode = PresetUpdater(edits, preset, selectedId, 1)
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // A chip is selected when the preset's mode equals that mode's value. If the preset's mode
        // matches none of [modes], no chip is selected.
        modes.forEach { mode ->
            FilterChip(
                selected = preset.mode == mode.value,
                onClick = { onMode(mode) },
                label = { Text(mode.label) },
            )
        }
    }
}

/**
 * The preset's temperature with lower and raise buttons. Presets keep °F; the limits are the
 * unit's range for the mode (°F units), else 60–90 °F, in 1° steps.
 */
@Composable
fun PresetTemperatureField(
    capabilities: DeviceCapabilities?,
    preset: Preset,
    edits: SnapshotStateMap<String, Preset>,
    selectedId: MutableState<String>,
) {
    val mode = HvacMode.binder.findMode(preset.mode)
    val range = capabilities?.temperatureRange(mode)
    // A range whose max is above 40 is treated as °F and used as given. A range with max 30, a
    // missing range, or null capabilities all fall back to 60–90. For example, a unit range of
    // 61–86 keeps 61–86.
    val fahrenheit = range != null && range.max > 40.0
    // Here range is non-null, because fahrenheit is true only when range is not null.
    val min = if (fahrenheit) range!!.min else 60.0
    val max = if (fahrenheit) range!!.max else 90.0
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Each tap subtracts 1 and clamps the result to the limits. For example, 60.5 with min 60
        // gives 59.5, which becomes 60. A stored 95 with max 90 drops straight to 90. The button
        // is disabled once the setpoint reaches min.
        FilledTonalIconButton(
            onClick = { edit(edits, preset, selectedId) { it.copy(setpoint = (it.setpoint - 1).coerceIn(min, max)) } },
            enabled = preset.setpoint > min,
        ) { Icon(Icons.Rounded.Remove, contentDescription = "Lower") }
        Spacer(Modifier.width(16.dp))
        // Whole values drop the decimals: 72.0 shows as "72°F", while 72.5 shows as "72.5°F".
        Text(
            (if (preset.setpoint % 1.0 == 0.0) preset.setpoint.toInt().toString() else preset.setpoint.toString()) + "\u00b0F",
            style = MaterialTheme.typography.headlineMedium,
        )
        Spacer(Modifier.width(16.dp))
        // This mirrors Lower: add 1, clamp to the limits, and disable the button once the setpoint
        // reaches max.
        FilledTonalIconButton(
            onClick = { edit(edits, preset, selectedId) { it.copy(setpoint = (it.setpoint + 1).coerceIn(min, max)) } },
            enabled = preset.setpoint < max,
        ) { Icon(Icons.Rounded.Add, contentDescription = "Raise") }
    }
}

/** The preset's fan level, one chip per [FanLevel]. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PresetFanField(preset: Preset, edits: SnapshotStateMap<String, Preset>, selectedId: MutableState<String>) {
    // PresetUpdater is built with 2 here, against 1 in the mode field.
    val onFan = PresetUpdater(edits, preset, selectedId, 2)
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Every FanLevel entry gets a chip, and the unit's capabilities are not consulted. Each
        // label comes from ComposeSlotLambda built with 1.
        FanLevel.entries.forEach { level ->
            FilterChip(
                selected = preset.fan == level,
                onClick = { onFan(level) },
                label = { ComposeSlotLambda(level, 1)() },
            )
        }
    }
}
