/*
 * Lists every home's schedules and starts new ones. SchedulesTab flattens state.schedules into
 * (home, schedule) pairs in installation order. Taps go to onEdit as EditSchedule values, and
 * switch changes go to the view model, followed by a learner refresh. scheduleSummary builds a
 * dot-separated line from a schedule's days, time and action.
 */
package app.climate.ui3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.climate.ui2.UpNextRow
import app.climate.ui4.InfoCard
import app.climate.ui4.RuleListItem
import app.model.ClimateState
import app.model.HvacMode
import app.model.Schedule
import kotlinx.coroutines.launch

/** "Mon, Wed · 7:00 AM · Cool 72°" style summary of one schedule. */
fun scheduleSummary(schedule: Schedule, degree: String): String {
    // Days are sorted and named through DAY_NAMES with % 7, so 7 names the same day as 0. Null
    // days give an empty part, which is dropped below.
    val days = schedule.days?.sorted()?.joinToString(", ") { Schedule.DAY_NAMES[it % 7] } ?: ""
    // A schedule with power off reads "Turn off" whatever its mode and setpoint.
    val action = if (!schedule.power) {
        "Turn off"
    } else {
        val mode = HvacMode.binder.findMode(schedule.mode)
        // The setpoint is shown only when the mode has a setpoint key. Whole values drop the
        // decimals: with "°", 72.0 gives "72°" and 72.5 gives "72.5°".
        val temp = schedule.setpoint?.takeIf { mode?.setpointKey() != null }
            ?.let { (if (it % 1.0 == 0.0) it.toInt().toString() else it.toString()) + degree }
        // If there is neither a mode label nor a temperature, the action reads "Turn on".
        listOfNotNull(mode?.label, temp).joinToString(" ").ifEmpty { "Turn on" }
    }
    // Empty parts are dropped before joining, so a schedule with no days starts with its time.
    return listOf(days, schedule.formatTime(), action).filter { it.isNotEmpty() }.joinToString(" \u00b7 ")
}

/**
 * The Schedules tab: "Up next", then the cloud schedules of every home; a tap on one opens it in the
 * editor ([onEdit]), its switch turns it on or off, and "New schedule" opens an empty one for the
 * home of the selected unit.
 */
@Composable
fun SchedulesTab(vm: AutomationViewModel, state: ClimateState, selected: String?, bottomSpacing: Dp, onEdit: (EditSchedule) -> Unit) {
    val device = selected?.let { state.getDeviceState(it) }
    // Each schedule keeps its home, so a tap or a switch change knows which installation id to
    // use. Homes with no entry in schedules add nothing.
    val all = state.installations.flatMap { home -> state.schedules[home.id].orEmpty().map { home to it } }
    // New schedules go to the selected unit's home. If nothing is selected or that home is not
    // found, they go to the first home.
    val home = selected?.let { state.findInstallation(it) } ?: state.installations.firstOrNull()
    // Does nothing when there is no home at all.
    val newSchedule = {
        if (home != null) {
            // The selected unit is prefilled only if it belongs to that home. With the first-home
            // fallback it may not, and the unit list then starts empty.
            val units = listOfNotNull(selected?.takeIf { mac -> home.devices.any { it.mac == mac } })
            onEdit(EditSchedule(home.id, Schedule("", "", true, emptyList(), 7, 0, units, true, null, null, null)))
        }
    }
    // wrapContentWidth before widthIn centres the list and caps it at 640 dp on wide screens.
    LazyColumn(Modifier.fillMaxSize().statusBarsPadding().wrapContentWidth().widthIn(max = 640.dp)) {
        item {
            Column(Modifier.fillMaxWidth().padding(horizontal = 20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Spacer(Modifier.height(16.dp))
                Text("Schedules", style = MaterialTheme.typography.headlineMedium)
                Text(
                    "Weekly plans run in the cloud, even when your phone is off.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // "Up next" appears only when nextEventLabel returns text for the selected unit.
                nextEventLabel(state, device, selected)?.let { UpNextRow(Icons.Rounded.Schedule, it, null) }
                // The empty card carries its own "New schedule" button, so the floating button
                // below shows only once the list has rows.
                if (all.isEmpty()) {
                    val name = selected?.let { state.findDevice(it)?.name }
                    InfoCard(
                        Icons.Rounded.Schedule,
                        "No schedules yet",
                        "Turn ${name ?: "your unit"} on before you wake up, or off when you leave.",
                        "New schedule",
                        newSchedule,
                    )
                }
            }
        }
        // Each schedule is a row: a tap opens it in the editor, its switch turns it on or off.
        itemsIndexed(all) { index, (inst, schedule) ->
            RuleListItem(index, schedule, inst, state, { i, s -> onEdit(EditSchedule(i.id, s)) }) { i, s, on ->
                vm.viewModelScope.launch {
                    // Runs after retryRequest returns, in the view model's scope, so the work is
                    // not cancelled when this tab leaves composition. If retryRequest throws, the
                    // refresh is skipped.
                    vm.retryRequest(i.id, s, on)
                    vm.container.learner.refresh()
                }
            }(this)
        }
        item {
            Column(Modifier.padding(horizontal = 20.dp)) {
                if (all.isNotEmpty()) {
                    Spacer(Modifier.height(12.dp))
                    ExtendedFloatingActionButton(
                        text = { Text("New schedule") },
                        icon = { Icon(Icons.Rounded.Add, contentDescription = null) },
                        onClick = newSchedule,
                    )
                }
                // Keeps the last row clear by bottomSpacing.
                Spacer(Modifier.height(bottomSpacing))
            }
        }
    }
}
