package app.climate.rules

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.climate.ui4.OutdoorRulesEmptyItem
import app.climate.ui4.OutdoorRulesItem
import app.climate.ui4.RuleListItem2
import app.climate.ui4.RulesUi

/** The outdoor rules: the outside reading and how the check runs, then the rules or the empty state. */
@Composable
internal fun RulesScreen(rules: RulesUi, onBack: () -> Unit) {
    Column(Modifier.fillMaxSize().statusBarsPadding()) {
        Row(Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "Back") }
        }
        LazyColumn(Modifier.weight(1f)) {
            item { OutdoorRulesItem(rules)(this) }
            if (rules.rules.isEmpty()) {
                item { OutdoorRulesEmptyItem(rules)(this) }
            } else {
                itemsIndexed(rules.rules, key = { _, rule -> rule.id }) { i, rule -> RuleListItem2(i, rules, rule)(this) }
                item { TextButton(onClick = rules.onNew, modifier = Modifier.padding(start = 12.dp)) { Text("New rule") } }
            }
        }
    }
}
