package app.climate.ui4

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.app.ClimateHelpers
import app.climate.ui3.ComposeLambda
import com.solnora.climate.auto.Rule

/** The parts of the outdoor rules list. */
internal object OutdoorRulesSection {
    /** The button that asks for the home location. */
    @Composable
    fun PickHome(onPick: () -> Unit, content: @Composable RowScope.() -> Unit) {
        TextButton(onClick = onPick, content = content)
    }
}

/** The line between two entries of a list, [indent] dp from the start. */
@Composable
fun ListDivider(indent: Int) {
    HorizontalDivider(Modifier.padding(start = indent.dp), color = MaterialTheme.colorScheme.outlineVariant)
}

/** A list entry: [header] at the start, [content] beside it, [actions] at the end; a tap runs [onClick]. */
@Composable
fun RuleCard(header: @Composable () -> Unit, actions: @Composable () -> Unit, onClick: () -> Any?, content: @Composable () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable { onClick() }.padding(horizontal = 20.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        header()
        Spacer(Modifier.width(16.dp))
        Box(Modifier.weight(1f)) { content() }
        actions()
    }
}

/** A rule's icon: the sun for a rule on a temperature above, the AC unit for one below. */
@Composable
fun RuleCardHeader(rule: Rule) {
    Box {
        Icon(
            if (rule.above) ClimateHelpers.getSunIcon() else ClimateHelpers.getAcUnitIcon(),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.primary,
        )
    }
}

/** A rule's switch; a change goes to the screen's [RulesUi.onToggle]. */
@Composable
internal fun RuleCardFix(rule: Rule, settings: RulesUi) {
    ComposeLambda(7, rule, settings)()
}
