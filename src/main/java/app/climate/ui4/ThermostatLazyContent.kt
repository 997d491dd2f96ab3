/*
 * Fills a lazy list with the rules screen. It packs its constructor arguments into one RulesUi,
 * then emits a status header item, an empty-state item when there are no rules, and one item per
 * rule.
 */
package app.climate.ui4

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.solnora.climate.auto.Rule

internal class ThermostatLazyContent(
    private val header: () -> Unit,
    private val emptyAction: () -> Unit,
    private val rowContent: (Rule) -> Unit,
    private val onRowSelect: (Rule, Boolean) -> Unit,
    private val temp: Double?,
    private val label: String?,
    private val items: List<Rule>,
    private val showNotice: Boolean,
) : (LazyListScope) -> Unit {
    // The rules screen's values in the form its parts (OutdoorRulesItem, OutdoorRulesEmptyItem, RuleListItem2) take.
    private val ui = RulesUi(items, temp, showNotice, label, emptyAction, rowContent, onRowSelect, header)

    override fun invoke(list: LazyListScope) {
        list.item { OutdoorRulesItem(ui)(this) }

        if (items.isEmpty()) {
            list.item { OutdoorRulesEmptyItem(ui)(this) }
        }

        // Items are keyed by rule id, so ids must be unique within the list. Each row also
        // receives the rule's index in items.
        list.items(items, key = Rule::id) { item ->
            RuleListItem2(items.indexOf(item), ui, item)(this)
        }
    }
}
