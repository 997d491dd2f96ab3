/*
 * Edits a copy of a schedule and saves it through the view model. The draft is a Compose state
 * seeded from edit.schedule. RuleEditor and the time dialog change the draft, and the Save button
 * hands its current value to save, which calls connectRequest for the schedule's home. When that
 * completes, the editor closes and the view model restarts. The view model's loading flag both
 * disables Save and is passed to the button's content.
 */
package app.climate.ui3

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimeInput
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.climate.model.DeviceCapabilities
import app.climate.ui4.RuleEditor
import app.climate.ui4.SaveButtonContent
import app.climate.ui4.StateForwarder
import app.model.Schedule
import app.model.ClimateState
import app.model.HvacMode
import app.tasks.MultiLambda
import kotlinx.coroutines.launch

/**
 * The schedule editor of [edit] (readable form of ListContent, FormContent and the time dialog of
 * MultiLambda): "New schedule" or "Edit schedule" with a back arrow, the editor body, and "Save
 * schedule", enabled once the draft has days, units and a name; a save closes the editor and
 * reloads the homes and their schedules.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScheduleEditor(vm: AutomationViewModel, state: ClimateState, edit: EditSchedule, selected: String?, back: () -> Unit) {
    // Keyed on edit, so opening another schedule resets the draft, while recompositions with the
    // same edit keep the user's changes.
    val draft = remember(edit) { mutableStateOf(edit.schedule) }
    val showPicker = remember { mutableStateOf(false) }
    val busy by vm.loadingState.collectAsState()
    val error by vm.errorState.collectAsState()
    // If no home in state has edit.instId, the editor returns here and draws nothing at all.
    val installation = state.installations.firstOrNull { it.id == edit.instId } ?: return
    val device = selected?.let { state.getDeviceState(it) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { ComposeSlotLambda(edit.schedule, 3)() },
                navigationIcon = { IconButton(onClick = back) { Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "Back") } },
            )
        },
        bottomBar = {
            Surface(tonalElevation = 3.dp) {
                val schedule = draft.value
                // Save needs no load in progress plus at least one day, at least one unit and a
                // non-blank name. A new draft from the Schedules tab, which starts with no days
                // and an empty name, stays disabled until both are filled in.
                val canSave = !busy && !schedule.days.isNullOrEmpty() && schedule.devices.isNotEmpty() && !schedule.name.isNullOrBlank()
                // StateForwarder reads the draft on click and hands it to the save.
                val save: (Schedule) -> Unit = { current ->
                    vm.viewModelScope.launch {
                        // The completion lambda closes the editor first, then runs restart on the
                        // IO launcher, which reloads the homes and their schedules.
                        vm.connectRequest(edit.instId, current) {
                            back()
                            vm.launchIo { vm.restart() }
                        }
                    }
                }
                Button(
                    onClick = StateForwarder(save, draft, 2),
                    modifier = Modifier.fillMaxWidth().navigationBarsPadding().padding(16.dp).height(54.dp),
                    enabled = canSave,
                    shape = RoundedCornerShape(18.dp),
                ) { SaveButtonContent(busy) }
            }
        },
    ) { pad ->
        RuleEditor(
            pad, installation, device?.availableModes() ?: HvacMode.entries, device?.let { DeviceCapabilities(it) },
            error, showPicker, draft,
        )
    }
    // RuleEditor receives showPicker, and that is how this dialog gets opened.
    if (showPicker.value) {
        // The picker starts at the draft's time. For a non-negative hour, % 24 keeps it in 0..23,
        // e.g. a stored 24 opens at 0. The state lives only while the dialog is shown, so each
        // opening reads the draft again.
        val time = rememberTimePickerState(draft.value.hour % 24, draft.value.minutes)
        // Set's handler is built from the picker state, the draft and the flag. Cancel and a tap
        // outside only clear the flag.
        AlertDialog(
            onDismissRequest = { showPicker.value = false },
            confirmButton = {
                TextButton(onClick = MultiLambda(time, draft, showPicker, 16) as () -> Unit) { Text("Set") }
            },
            dismissButton = { TextButton(onClick = { showPicker.value = false }) { Text("Cancel") } },
            text = { TimeInput(time) },
        )
    }
}
