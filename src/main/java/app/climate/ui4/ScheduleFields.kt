package app.climate.ui4

import app.climate.ui3.ComposeLambda
import app.climate.ui3.ComposeSlotLambda
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilledIconToggleButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.app.ClimateHelpers
import app.climate.ui.stateSetter
import app.climate.model.DeviceCapabilities
import app.model.HvacMode
import app.model.Installation
import app.model.Schedule
import app.tasks.MultiLambda

// The schedule editor's fields (readable form of RuleContent variants 3 to 7, ChoiceChipsSection,
// ModeAction and the schedule cases of StateSetterAction and MultiLambda); each writes a copy of the
// draft, the days, name, fan and switch through DayToggleAction and StateSetter
// (the setpoint is TemperatureSectionCard, with StepAdjustAction).

/** The run time of the draft; tapping the card around it opens the time picker. */
@Composable
fun RuleHeader(draft: MutableState<Schedule>) {
    Column(Modifier.fillMaxWidth().padding(20.dp)) {
        Text(draft.value.formatTime(), style = MaterialTheme.typography.displaySmall)
    }
}

/** Day toggles, Monday first and Sunday (day 0) last. */
@Composable
fun RepeatDaysField(draft: MutableState<Schedule>) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        for (day in listOf(1, 2, 3, 4, 5, 6, 0)) {
            val checked = draft.value.days.orEmpty().contains(day)
            FilledIconToggleButton(
                checked = checked,
                onCheckedChange = DayToggleAction(checked, day, draft),
                modifier = Modifier.size(42.dp),
            ) { Text(Schedule.DAY_INITIALS[day]) }
        }
    }
}

/** The schedule's name, capped at 30 characters. */
@Composable
fun RuleNameField(draft: MutableState<Schedule>) {
    TextField(
        value = draft.value.name ?: "",
        onValueChange = stateSetter(draft, 20),
        modifier = Modifier.fillMaxWidth(),
        singleLine = true,
        shape = RoundedCornerShape(14.dp),
    )
}

/** One chip per unit of the home; a tap adds the unit to the schedule or takes it out. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun RuleUnitsField(state: Installation, draft: MutableState<Schedule>) {
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        for (unit in state.devices) {
            val selected = draft.value.devices.contains(unit.mac)
            FilterChip(
                selected = selected,
                onClick = {
                    val devices = draft.value.devices
                    draft.value = draft.value.copy(devices = if (selected) devices - unit.mac else devices + unit.mac)
                },
                label = { ComposeSlotLambda(unit, 4)() },
            )
        }
    }
}

/** Turn the unit on or off; exactly one of the two is selected. */
@Composable
fun RuleActionField(draft: MutableState<Schedule>) {
    SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth()) {
        SegmentedButton(
            selected = draft.value.power,
            onClick = StateSetterAction(draft, 12)::invoke,
            shape = SegmentedButtonDefaults.itemShape(0, 2),
        ) { Text("Turn on") }
        SegmentedButton(
            selected = !draft.value.power,
            onClick = StateSetterAction(draft, 13)::invoke,
            shape = SegmentedButtonDefaults.itemShape(1, 2),
        ) { Text("Turn off") }
    }
}

/**
 * One chip per mode. Choosing a mode takes the unit's setpoint for it (else the draft's), kept in
 * the unit's range; a mode without a setpoint clears it.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun RuleModeField(modes: List<HvacMode>, mode: HvacMode, capabilities: DeviceCapabilities?, draft: MutableState<Schedule>) {
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        for (option in modes) {
            FilterChip(
                selected = option == mode,
                onClick = MultiLambda(capabilities, option, draft, 15) as () -> Unit,
                label = { Text(option.label) },
            )
        }
    }
}

/** One chip per fan speed the unit offers. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun RuleFanField(fanSpeeds: List<Int>, draft: MutableState<Schedule>) {
    val onSpeed = stateSetter<Int>(draft, 21)
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        for (speed in fanSpeeds) {
            FilterChip(
                selected = draft.value.speed == speed,
                onClick = { onSpeed(speed) },
                label = { Text(ClimateHelpers.speedLabel(speed, fanSpeeds)) },
            )
        }
    }
}

/** "Run this schedule" and its switch. */
@Composable
fun RuleEnabledField(draft: MutableState<Schedule>) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text("Run this schedule", Modifier.weight(1f))
        ComposeLambda(6, draft.value, stateSetter<Boolean>(draft, 19))()
    }
}
