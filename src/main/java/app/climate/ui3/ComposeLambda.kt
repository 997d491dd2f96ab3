/*
 * Composes one of several climate UI pieces: a tab icon, a sized icon, the top app bar, the
 * extended action button, the run-estimate explanation, an error row, schedule and rule switches,
 * the themed content wrapper, or the widget body. The branch is picked by kind, and first and
 * second are cast to whatever that branch needs. A caller passing the wrong types gets a
 * ClassCastException during composition. Any kind above 8 takes the widget path, which
 * ComposeSlotLambda reaches with kind 9.
 */
package app.climate.ui3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.climate.ui5.openMainActivity
import app.climate.ui5.WidgetExtras
import app.climate.ui5.WidgetSnap
import app.climate.ui2.errorIcon
import app.climate.ui4.RulesUi
import app.climate.ui4.SettingSwitch
import app.climate.ui4.SwitchLambda
import app.learn.LearnProgress
import app.model.RunEstimate
import app.model.Schedule
import app.theme.DynamicTheme
import app.ui.ActionsSlot
import app.ui.NavigationSlot
import app.ui.ScreenSlots
import com.solnora.climate.auto.Rule
import java.util.Locale

/** Composable content lambdas of the climate screens; [kind] picks which one runs. */
class ComposeLambda(val kind: Int, val first: Any?, val second: Any?) {

    /**
     * Casts to generic types such as Map or function types only check the raw class, so a map or
     * lambda with the wrong type arguments fails later, when it is used.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                val icons = first as Map<Tab, ImageVector>
                // The !! throws if the map holds no icon for the tab given in second.
                Icon(icons[second as Tab]!!, contentDescription = null)
            }
            // Here second is the accessibility description, and the icon is fixed at 28 dp.
            1 -> Icon(first as ImageVector, contentDescription = second as String, modifier = Modifier.size(28.dp))
            // first and second are the navigation and action callbacks, wrapped in slot 0 of each
            // slot type; the container uses the scheme's background color.
            2 -> TopAppBar(
                title = ScreenSlots.title,
                navigationIcon = { NavigationSlot(0, first as () -> Unit)() },
                actions = { ActionsSlot(0, second as () -> Unit)() },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background),
            )
            // The button is shown only when the list in first is non-empty, and its items are not
            // read here; second is the click handler.
            3 -> if ((first as List<*>).isNotEmpty()) {
                ExtendedFloatingActionButton(
                    text = ScreenSlots.fabText,
                    icon = ScreenSlots.fabIcon,
                    onClick = second as () -> Unit,
                )
            }
            4 -> Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // Locale.ROOT keeps the lowercased label the same on every device locale.
                val label = (first as RunEstimate).label.lowercase(Locale.ROOT)
                Text(
                    "Your unit doesn't report whether its fan or compressor is running, so \"" + label +
                        "\" is Climate's estimate from the room and set temperatures (in \u00b0C, the way the unit decides)."
                )
                val learner = second as LearnProgress
                // Once the thresholds are learned, a confirmation is shown; otherwise the
                // learner's counts text follows, ending with a period.
                Text(
                    "Tell me what it's actually doing and the estimate learns your unit." +
                        (if (learner.thresholds.learned) " Already learned \u2713, extra answers keep it accurate."
                        else " " + learner.describeCounts + "."),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // Error colors come from the scheme passed in first, not from MaterialTheme, so the
            // row follows the caller's scheme.
            5 -> Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                val colors = first as ColorScheme
                Icon(errorIcon(), contentDescription = null, tint = colors.onErrorContainer)
                Spacer(Modifier.width(10.dp))
                Text(second as String, color = colors.onErrorContainer, style = MaterialTheme.typography.bodyMedium)
            }
            // The switch shows the schedule's enabled flag, and second receives the new value.
            6 -> SettingSwitch((first as Schedule).enabled, second as (Boolean) -> Unit)
            7 -> {
                val rule = first as Rule
                val enabled = rule.enabled
                val viewModel = second as RulesUi
                // remember is keyed on the view model and the rule, so the same callback is reused
                // across recompositions until either of them changes.
                val onChange = remember(viewModel, rule) { SwitchLambda(3, viewModel, rule) as (Boolean) -> Unit }
                SettingSwitch(enabled, onChange)
            }
            // Here second is the screen content, wrapped in the app shapes, typography and the
            // standard motion scheme (material3 1.4 gives it by default and keeps MotionScheme internal).
            8 -> MaterialTheme(
                colorScheme = first as ColorScheme,
                shapes = DynamicTheme.Shapes,
                typography = DynamicTheme.AppTypography,
                content = second as @Composable () -> Unit,
            )
            else -> openMainActivity(first as WidgetSnap, second as WidgetExtras)
        }
    }
}
