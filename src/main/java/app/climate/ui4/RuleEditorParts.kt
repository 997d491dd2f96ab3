/*
 * Builds the rule editor's body parts. SectionCard frames a part in a filled card.
 * RuleSectionContent and RuleWindowContent return content lambdas that read and write the rule
 * through the shared MutableState [rule]. Each change stores a copy made with copy(), so readers
 * of [rule] recompose. The hours part also shares [window] with the screen: a non-null value opens
 * the time dialog for that window, and null closes it. The Save action reads only the rule's
 * enabled flag.
 */
package app.climate.ui4

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.LocalFireDepartment
import androidx.compose.material.icons.rounded.Remove
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.app.ClimateHelpers
import app.climate.ui.stateSetter
import com.solnora.climate.auto.FanLevel
import com.solnora.climate.auto.Rule
import com.solnora.climate.auto.Targets
import com.solnora.climate.auto.TimeWindow

/** A part of the rule editor: a card with its [title] and [icon] over [content]. */
@Composable
fun SectionCard(title: String, icon: ImageVector, content: @Composable ColumnScope.() -> Unit) {
    // This card fills the width and wraps EditorSection in 16 dp padding. InsightSection in the
    // history parts also calls this overload.
    Surface(Modifier.fillMaxWidth(), shape = MaterialTheme.shapes.large, color = MaterialTheme.colorScheme.surfaceContainer) {
        Column(Modifier.padding(16.dp)) { EditorSection(title, icon, content) }
    }
}

/** The Save button's action: hands the rule's on/off to [onSave], which stores the rule. */
class SubmitRuleAction(private val onSave: (Boolean) -> Unit, private val rule: MutableState<Rule>, private val kind: Int) : () -> Unit {
    /**
     * Only the rule's current enabled flag is passed on. RuleEditorScreen's onSave reads the
     * edited rule from its own state.
     */
    override fun invoke() = onSave(rule.value.enabled)
}

/**
 * The condition (kind 0: above or below, the threshold, the outside temperature now) or the action (kind 1:
 * Cool or Heat, the setpoint, the fan) of the rule in [rule]; temperatures end in [unit].
 */
fun RuleSectionContent(unit: String, rule: MutableState<Rule>, outside: Double, kind: Int): @Composable ColumnScope.() -> Unit = {
    val step = if (unit == "\u00b0C") 0.5 else 1.0
    val value = rule.value
    if (kind == 0) {
        // The click handlers copy from rule.value at tap time, not from the value captured at
        // composition, so an edit made since the last recomposition is kept.
        SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth()) {
            SegmentedButton(value.above, { rule.value = rule.value.copy(above = true) }, SegmentedButtonDefaults.itemShape(0, 2)) { Text("Above") }
            SegmentedButton(!value.above, { rule.value = rule.value.copy(above = false) }, SegmentedButtonDefaults.itemShape(1, 2)) { Text("Below") }
        }
        // The step is 0.5 only when the unit string is exactly "°C", and 1 for any other unit.
        // Both buttons use that step.
        RuleStepperRow(Targets.fmt(value.threshold) + unit, thresholdDown(rule, step), thresholdUp(rule, step))
        // Math.round rounds half up to a whole number, so 71.5 shows as "72" and -0.5 shows as
        // "0".
        Text(
            "Outside now " + Math.round(outside) + unit,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
    } else {
        // Cool writes mode 2 and Heat writes mode 3. A rule holding any other mode shows neither
        // segment selected.
        SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth()) {
            SegmentedButton(
                value.mode == 2, { rule.value = rule.value.copy(mode = 2) }, SegmentedButtonDefaults.itemShape(0, 2),
                icon = { Icon(ClimateHelpers.getAcUnitIcon(), null) },
            ) { Text("Cool") }
            SegmentedButton(
                value.mode == 3, { rule.value = rule.value.copy(mode = 3) }, SegmentedButtonDefaults.itemShape(1, 2),
                icon = { Icon(Icons.Rounded.LocalFireDepartment, null) },
            ) { Text("Heat") }
        }
        // The setpoint uses the same step as the threshold: 0.5 for °C, otherwise 1.
        RuleStepperRow(Targets.fmt(value.setpoint) + unit, setpointDown(rule, step), setpointUp(rule, step))
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // A null fan means the action leaves the fan as it is. The chips are mutually
            // exclusive because each one overwrites the same fan field.
            FilterChip(value.fan == null, { rule.value = rule.value.copy(fan = null) }, { Text("Don't change") })
            FanLevel.entries.forEach { level ->
                FilterChip(value.fan == level, { rule.value = rule.value.copy(fan = level) }, { Text(level.label) })
            }
        }
    }
}

/** A temperature with the buttons that lower and raise it. */
@Composable
private fun RuleStepperRow(text: String, onDown: () -> Unit, onUp: () -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onDown) { Icon(Icons.Rounded.Remove, contentDescription = "Lower") }
        // The weighted text takes all the spare width, which pushes the two buttons to the row's
        // edges.
        Text(text, Modifier.weight(1f), style = MaterialTheme.typography.titleLarge)
        IconButton(onClick = onUp) { Icon(Icons.Rounded.Add, contentDescription = "Raise") }
    }
}

/**
 * The hours of the rule in [rule]: any time of day, or only between a start and an end, each picked on a clock;
 * [window] holds the window whose time is being picked.
 */
@OptIn(ExperimentalMaterial3Api::class)
fun RuleWindowContent(kind: Int, rule: MutableState<Rule>, window: MutableState<TimeWindow?>): @Composable ColumnScope.() -> Unit = {
    val bound = remember { mutableIntStateOf(kind) }
    val current = rule.value.window
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The switch and this label follow only whether the rule has a window. Turning the switch
        // on or off goes through stateSetter built with 15.
        Text(if (current == null) "Any time of day" else "Only during these hours", Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
        // Switched on, the rule runs from noon to 8 PM until other hours are picked.
        SettingSwitch(current != null, stateSetter(rule, 15))
    }
    if (current != null) {
        Row(Modifier.fillMaxWidth().padding(top = 8.dp), Arrangement.spacedBy(10.dp), Alignment.CenterVertically) {
            // This records which bound is being edited (0 for start, 1 for end). It then sets
            // [window], which opens the dialog below on the next composition.
            OutlinedButton({ bound.intValue = 0; window.value = current }, Modifier.weight(1f)) { Text(TimeWindow.hm(current.start)) }
            Text("\u2013")
            OutlinedButton({ bound.intValue = 1; window.value = current }, Modifier.weight(1f)) { Text(TimeWindow.hm(current.end)) }
        }
    }
    val editing = window.value
    if (editing != null) {
        // The picker opens at minutes / 60 hours and minutes % 60 minutes. For example, 1230 opens
        // at 20:30.
        val minutes = if (bound.intValue == 0) editing.start else editing.end
        // While [window] is null this block leaves composition and its remembered picker state is
        // dropped. Each opening therefore starts from the bound's current time.
        val picker = rememberTimePickerState(minutes / 60, minutes % 60)
        // Cancel and outside taps only clear [window], which closes the dialog and leaves the rule
        // unchanged. OK passes the chosen bound, picker, rule, window and edited window to
        // ClearWindowAction.
        AlertDialog(
            onDismissRequest = { window.value = null },
            confirmButton = { TextButton(onClick = ClearWindowAction(bound.intValue, picker, rule, window, editing)) { Text("OK") } },
            dismissButton = { TextButton(onClick = { window.value = null }) { Text("Cancel") } },
            text = { TimePicker(picker) },
        )
    }
}
