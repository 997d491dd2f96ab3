package app.climate.rules

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.climate.ui4.PaddedContent
import app.climate.ui4.RulesUi

/**
 * The outdoor rules: a back arrow over the first commit's list ([PaddedContent]: the outside reading and how
 * the check runs, then the rules or the empty state), and "New rule" once there are rules.
 */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun RulesScreen(rules: RulesUi, onBack: () -> Unit) {
    Column(Modifier.fillMaxSize().statusBarsPadding()) {
        Row(Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "Back") }
        }
        Box(Modifier.weight(1f)) {
            PaddedContent(
                rules.hasHome, rules.outside, rules.unit ?: "", rules.onSetHome, rules.rules, rules.onNew,
                rules.onEdit as (Any?) -> Unit, rules.onToggle as (Any?, Any?) -> Unit,
            )(PaddingValues(0.dp))
            if (rules.rules.isNotEmpty()) {
                ExtendedFloatingActionButton(onClick = rules.onNew, modifier = Modifier.align(Alignment.BottomEnd).padding(16.dp)) { Text("New rule") }
            }
        }
    }
}
