package app.climate.rules

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import app.climate.ui3.ComposeLambda
import app.climate.ui4.PaddedContent
import app.climate.ui4.RulesUi

/**
 * The outdoor rules: a top bar (back, "Outdoor rules", set home) over its list ([PaddedContent]: the
 * outside reading and how the check runs, then the rules or the empty state), and "New rule" once there are rules.
 */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun RulesScreen(rules: RulesUi, onBack: () -> Unit) {
    Scaffold(
        topBar = { ComposeLambda(2, onBack, rules.onSetHome)() },
        floatingActionButton = { ComposeLambda(3, rules.rules, rules.onNew)() },
    ) { pad ->
        PaddedContent(
            rules.hasHome, rules.outside, rules.unit ?: "", rules.onSetHome, rules.rules, rules.onNew,
            rules.onEdit as (Any?) -> Unit, rules.onToggle as (Any?, Any?) -> Unit,
        )(pad)
    }
}
