/*
 * Builds a scrollable form for one outside-temperature rule. It has sections for the threshold,
 * the AC action and the time window, a switch for the enabled flag, a generated sentence that
 * describes the rule, and a Save button. All sections read and write the same ruleState, so an
 * edit in any section changes the summary sentence on the next recomposition. Only the window
 * section receives timeWindowState. Saving passes onEnabledChange and ruleState to
 * SubmitRuleAction.
 */
package app.climate.ui4

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.DeviceThermostat
import androidx.compose.material.icons.rounded.PowerSettingsNew
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnora.climate.auto.Rule
import com.solnora.climate.auto.Targets
import com.solnora.climate.auto.TimeWindow

class RuleSummaryCard(
    private val targetName: String,
    private val onEnabledChange: (Boolean) -> Unit,
    private val ruleState: MutableState<Rule>,
    private val outsideThreshold: Double,
    private val timeWindowState: MutableState<TimeWindow?>
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(pad: PaddingValues) {
        // The value is read once, so the switch and the summary describe the same snapshot.
        // Reading it here also makes this composable recompose whenever ruleState changes.
        val currentRule = ruleState.value
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(pad)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            SectionCard(
                "When outside is",
                Icons.Rounded.DeviceThermostat,
                RuleSectionContent(targetName, ruleState, outsideThreshold, 0)
            )
            SectionCard(
                "Set the AC to",
                Icons.Rounded.PowerSettingsNew,
                RuleSectionContent(targetName, ruleState, outsideThreshold, 1)
            )
            SectionCard(
                "Only between",
                Icons.Rounded.Schedule,
                RuleWindowContent(0, ruleState, timeWindowState)
            )
            Row(
                modifier = Modifier.padding(horizontal = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    "Rule on",
                    Modifier.weight(1f),
                    style = MaterialTheme.typography.bodyLarge
                )
                Switch(
                    checked = currentRule.enabled,
                    onCheckedChange = { ruleState.value = ruleState.value.copy(enabled = it) }
                )
            }
            val direction = if (currentRule.above) "above" else "below"
            val number = Targets.fmt(currentRule.threshold)
            val windowLabel = currentRule.window?.label()
            // With no window the segment is empty. Otherwise the label follows a leading space
            // inside parentheses, for example " (label)".
            val windowSegment = if (windowLabel == null) "" else " ($windowLabel)"
            val actionPhrase = currentRule.actionLabel(targetName)
            // targetName is joined directly after the formatted number with no space, and the
            // window segment comes right after "outside", before the comma.
            val summary = "When it goes " + direction + " " + number + targetName + " outside" + windowSegment +
                ", set " + actionPhrase + " and notify you." +
                " Once per crossing; skipped if it's already set that way."
            Text(
                summary,
                Modifier.padding(horizontal = 4.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
            Button(
                onClick = remember(onEnabledChange, ruleState) { SubmitRuleAction(onEnabledChange, ruleState, 0) },
                modifier = Modifier.fillMaxWidth().height(52.dp)
            ) {
                Text("Save")
            }
        }
    }
}
