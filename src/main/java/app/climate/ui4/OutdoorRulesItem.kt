/*
 * Builds the fixed top of the outdoor rules list: a section header with a status line about the
 * outside temperature, and an empty-state card for when no rules exist. Both classes are
 * composable lambdas over LazyItemScope that read everything from a shared RulesUi, so a
 * LazyListScope builder can call them inside item blocks.
 */
package app.climate.ui4

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.common.SectionHeader
import app.rules.ClimateIcons
import app.widgets.EmptyState

internal class OutdoorRulesItem(
    private val state: RulesUi,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        SectionHeader(
            "Outdoor rules",
            Modifier.padding(start = 20.dp, top = 22.dp, bottom = 2.dp),
        )
        // A missing home location takes precedence over any reading. Otherwise the outside value
        // is rounded half up to a whole number, so 72.5 becomes 73, and the unit text follows it.
        val status =
            when {
                !state.hasHome -> "Needs your home location."
                state.outside != null ->
                    "Outside now ${Math.round(state.outside.toDouble())}${state.unit}."
                else -> "Outside temp loading\u2026"
            }
        // End padding drops to 8dp when the Set home location button takes up the end of the row.
        Row(
            Modifier.fillMaxWidth().padding(start = 20.dp, end = if (state.hasHome) 20.dp else 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                "$status Checked about every 15 min. Each rule fires once per crossing, and not if the AC is already set that way.",
                Modifier.weight(1f).padding(bottom = 4.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            // The button appears only while no home location is set, and picking it calls
            // state.onSetHome.
            if (!state.hasHome) {
                OutdoorRulesSection.PickHome(onPick = state.onSetHome) {
                    Text("Set home location")
                }
            }
        }
    }
}

internal class OutdoorRulesEmptyItem(
    private val state: RulesUi,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        val icon = ClimateIcons.rule()
        val unit = state.unit
        // The example temperatures are fixed numbers with only the unit suffix swapped in, so they
        // read the same whichever unit is chosen.
        EmptyState(
            icon,
            "No rules yet",
            "For example: when it's above 80${unit} outside, " +
                "set Cool 72${unit}. " +
                "You get a notification each time a rule runs.",
            "New rule",
            state.onNew,
        )
    }
}
