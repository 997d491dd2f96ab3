/*
 * Renders the Home card that shows and controls Boost, the off-timer and the presets from a
 * QuickUi snapshot, sending every tap to a QuickActions callback. A local clock state drives the
 * countdowns and is refreshed by a coroutine that restarts when the boost or timer changes, so
 * between snapshots only the remaining times move. Whether ui.boost and ui.timer are null decides
 * which controls appear. A non-null ui.message disables Start and the preset chips and shows a
 * progress bar.
 */
package app.climate.ui4

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Bolt
import androidx.compose.material.icons.rounded.Timer
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnora.climate.auto.BoostController
import com.solnora.climate.auto.BoostLength
import com.solnora.climate.auto.TimerController

/**
 * The Home card for Boost, the off-timer and the presets. While a boost or timer runs the clock
 * ticks every second; without exact alarms a running boost or timer shows the "Allow" note.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun BoostCard(ui: QuickUi, actions: QuickActions, boostMinutes: Int) {
    // The state is seeded with the time at first composition so the countdowns have a value before
    // the effect first runs; the card itself only reads it.
    val now = remember { mutableLongStateOf(System.currentTimeMillis()) }
    // Because the effect is keyed on ui.boost and ui.timer, the coroutine is cancelled and
    // relaunched when either changes. It keeps the ui it was launched with, so changes to other
    // QuickUi fields do not restart it.
    LaunchedEffect(ui.boost, ui.timer) { pollingCoroutine(ui, System::currentTimeMillis, now) }
    val colors = MaterialTheme.colorScheme
    val typography = MaterialTheme.typography
    Surface(Modifier.fillMaxWidth(), shape = MaterialTheme.shapes.large, color = colors.surfaceContainer) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Rounded.Bolt, contentDescription = null, tint = colors.primary)
                Spacer(Modifier.width(10.dp))
                Column(Modifier.weight(1f)) {
                    Text("Boost", style = typography.titleMedium)
                    val boost = ui.boost
                    if (boost != null) {
                        Text(
                            "Until " + BoostController.clockLabel(boost.endsAt) + " \u00b7 " + TimerController.countdown(boost.leftMs(now.longValue)),
                            color = colors.onSurfaceVariant,
                            style = typography.bodySmall,
                        )
                    }
                }
                // Start appears only while no boost runs and is enabled only when ui.canBoost is
                // true and no message is pending; its label is boostMinutes in short form.
                if (ui.boost == null) {
                    Button(onClick = actions.onBoost, enabled = ui.canBoost && ui.message == null) {
                        Text("Start \u00b7 " + BoostLength.short(boostMinutes))
                    }
                }
            }
            // The extend, stop-timer and cancel buttons appear only during a boost, and unlike
            // Start they do not check ui.message.
            if (ui.boost != null) {
                Row {
                    TextButton(onClick = actions.onExtendBoost) { Text("+15 min") }
                    TextButton(onClick = actions.onStopBoostTimer) { Text("Stop timer") }
                    TextButton(onClick = actions.onCancelBoost) { Text("Cancel") }
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Rounded.Timer, contentDescription = null, modifier = Modifier.size(22.dp), tint = colors.onSurfaceVariant)
                Spacer(Modifier.width(10.dp))
                val timer = ui.timer
                if (timer != null) {
                    // The remaining time is offAt minus the clock state; for example, an offAt
                    // 1,800,000 ms after the current clock value gives a 30-minute countdown.
                    Text(
                        "Off at " + BoostController.clockLabel(timer.offAt) + " \u00b7 " + TimerController.countdown(timer.offAt - now.longValue),
                        modifier = Modifier.weight(1f),
                        style = typography.bodyMedium,
                    )
                    TextButton(onClick = actions.onCancelTimer) { Text("Cancel") }
                } else {
                    // The weighted label or spacer takes the free width, so Cancel or Set timer
                    // always sits at the row's end.
                    Spacer(Modifier.weight(1f))
                    TextButton(onClick = actions.onTimer) { Text("Set timer") }
                }
            }
            // The exact-alarm note shows only when exact alarms are unavailable and a boost or
            // timer is running; Allow goes to actions.onAllowExact.
            if (!ui.canExact && (ui.boost != null || ui.timer != null)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        "Off: they may run a few minutes late",
                        modifier = Modifier.weight(1f),
                        color = colors.onSurfaceVariant,
                        style = typography.bodySmall,
                    )
                    TextButton(onClick = actions.onAllowExact) { Text("Allow") }
                }
            }
            if (ui.presets.isNotEmpty()) {
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // A chip is selected when its id equals ui.activePreset, but a tap reports the
                    // list index, so the caller must resolve that index against the same presets
                    // list.
                    ui.presets.forEachIndexed { index, preset ->
                        FilterChip(
                            selected = preset.id == ui.activePreset,
                            onClick = { actions.onPreset(index) },
                            label = { Text(preset.name) },
                            enabled = ui.message == null,
                        )
                    }
                }
                // Edit presets sits inside the non-empty check, so with no presets the card offers
                // no way to open the editor.
                TextButton(onClick = actions.onEditPresets) { Text("Edit presets") }
            }
            if (ui.message != null) {
                LinearProgressIndicator(Modifier.fillMaxWidth())
            }
        }
    }
}
