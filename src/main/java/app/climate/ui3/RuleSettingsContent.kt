/*
 * Draws one rule as three text lines built by the rule's own label methods, each given the degree
 * unit taken from settings.
 */
package app.climate.ui3

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.climate.ui4.RulesUi
import com.solnora.climate.auto.Rule

/** A rule of the list: its condition (dimmed when off), "→ " its action, and its hours. */
@Composable
internal fun RuleSettingsContent(rule: Rule, settings: RulesUi) {
    // Without a unit in settings, a bare degree sign is used.
    val unit = settings.unit ?: "\u00b0"
    val colors = MaterialTheme.colorScheme
    Column {
        Text(rule.conditionLabel(unit), color = if (rule.enabled) colors.onSurface else colors.onSurfaceVariant, style = MaterialTheme.typography.titleMedium)
        Text("\u2192 " + rule.actionLabel(unit), color = colors.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
        // A rule with no window reads "Any time"; one with a window reads "Only " followed by the
        // window's label.
        Text(rule.window?.let { "Only " + it.label() } ?: "Any time", color = colors.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
    }
}
