/*
 * Composes small slot contents: text labels for tabs, fan levels, choices, schedules, devices and
 * theme modes, and a height-capped scrolling change list. Any kind above 6 composes the Glance
 * widget body instead. For that branch, first is a Context; the widget reads a fresh service
 * snapshot and its extras, then draws them through ComposeLambda kind 9 under the widget palette.
 */
package app.climate.ui3

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceTheme
import androidx.glance.currentState
import app.climate.ui5.WidgetExtras
import app.climate.ui5.WidgetUpdater
import app.model.DeviceRef
import app.model.Schedule
import app.theme.ThemeMode
import app.ui.ChoiceItem
import app.climate.ui4.ChangeList
import app.climate.ui5.palette
import widget.ClimateService
import widget.widgetExtras
import com.solnora.climate.auto.FanLevel

/** Composable slot lambdas (labels, lists and the widget content); [kind] picks which one runs. */
class ComposeSlotLambda(val first: Any?, val kind: Int) {

    /**
     * The updater argument is ignored; only the context is kept, and kind 7 selects the widget
     * branch.
     */
    constructor(context: Context, @Suppress("UNUSED_PARAMETER") widget: WidgetUpdater) : this(context, 7)

    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> Text((first as Tab).title)
            1 -> Text((first as FanLevel).label)
            2 -> Text((first as ChoiceItem).label)
            // A schedule whose name is null or empty is treated as new.
            3 -> Text(if ((first as Schedule).name.isNullOrEmpty()) "New schedule" else "Edit schedule")
            4 -> Text((first as DeviceRef).name)
            5 -> Text(
                when (first as ThemeMode) {
                    ThemeMode.SYSTEM -> "System"
                    ThemeMode.LIGHT -> "Light"
                    ThemeMode.DARK -> "Dark"
                }
            )
            // The list is capped at 420 dp tall and scrolls inside that space when it is longer.
            6 -> Column(modifier = Modifier.heightIn(max = 420.dp).verticalScroll(rememberScrollState())) {
                @Suppress("UNCHECKED_CAST") ChangeList(first as List<String>)
            }
            else -> {
                // Read so the widget recomposes when the stored state changes.
                currentState(WidgetUpdater.key)
                val context = first as Context
                val info = ClimateService.snapshot(context)
                // If building the extras throws, default WidgetExtras are used so the widget still
                // renders.
                val widgetState = runCatching { widgetExtras(context, info) }.getOrDefault(WidgetExtras())
                GlanceTheme(colors = palette) {
                    // Kind 9 passes the snapshot and extras on to openMainActivity.
                    ComposeLambda(9, info, widgetState)()
                }
            }
        }
    }
}
