package app.climate.ui4

import app.climate.ui3.RuleSettingsContent
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solnora.climate.auto.Rule

/**
 * One entry of the rules list: a card for [rule], preceded by a divider unless it is the first entry.
 */
internal class RuleListItem2(private val position: Int, private val settings: RulesUi, private val rule: Rule) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // The divider goes only between entries, so the first card has none above it.
        if (position > 0) ListDivider(76)
        RuleCard(
            header = { RuleCardHeader(rule = rule) },
            actions = { RuleCardFix(rule = rule, settings = settings) },
            onClick = RuleInvokeAction(settings.onEdit, rule),
            content = { RuleSettingsContent(rule = rule, settings = settings) },
        )
    }
}
