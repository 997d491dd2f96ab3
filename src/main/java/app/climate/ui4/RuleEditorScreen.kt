package app.climate.ui4

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.climate.ui3.EditRule
import com.solnora.climate.auto.Rule
import com.solnora.climate.auto.TimeWindow

/**
 * The rule editor opened by [edit]: "New rule" or "Edit rule" with Back and, for a stored rule, Delete rule
 * ([onDelete]); its body is [RuleSummaryCard], whose Save hands the edited rule and its on/off to [onSave].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RuleEditorScreen(edit: EditRule, unit: String, outside: Double?, onSave: (Rule, Boolean) -> Unit, onDelete: (() -> Unit)?, onBack: () -> Unit) {
    val rule = remember(edit) { mutableStateOf(edit.rule) }
    val window = remember(edit) { mutableStateOf<TimeWindow?>(null) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (edit.isNew) "New rule" else "Edit rule") },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "Back") } },
                actions = {
                    if (onDelete != null) IconButton(onClick = onDelete) { Icon(Icons.Rounded.Delete, contentDescription = "Delete rule") }
                },
            )
        },
    ) { pad ->
        RuleSummaryCard(unit, { onSave(rule.value, it) }, rule, outside ?: rule.value.threshold, window)(pad)
    }
}
