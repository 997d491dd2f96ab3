/*
 * Provides two row layouts for the setpoint controls. TempAdjustRow puts a minus pill, a centred
 * value column and a plus pill side by side; the pills fire TempDownAction and TempUpAction, and
 * both use the same enabled flag and step as their size. StepLabel gives RoomNowFooter a weighted
 * column, so it takes the row's free width, and follows it with SideControl.
 */
package app.climate.ui5

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.RowScope
import androidx.glance.layout.padding
import com.solnora.climate.widget.TempDownAction
import com.solnora.climate.widget.TempUpAction

@Composable
fun RowScope.TempAdjustRow(
    state: WidgetSnap,
    enabled: Boolean,
    step: Int,
    atLimit: Boolean,
) {
    pillButton(
        text = "−",
        action = actionRunCallback<TempDownAction>(),
        enabled = enabled,
        size = step,
    )
    // The value column keeps 8 dp of side padding. When atLimit is true this drops to 4 dp, and
    // the value is drawn with soft set.
    var textBox = 8

    if (atLimit) {
        textBox = 4
    }

    Column(
        modifier = GlanceModifier.padding(horizontal = textBox.dp, vertical = 0.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        WeatherLambda(
            state = state,
            soft = atLimit,
        )
    }

    pillButton(
        text = "+",
        action = actionRunCallback<TempUpAction>(),
        enabled = enabled,
        size = step,
    )
}

@Composable
fun RowScope.StepLabel(
    state: WidgetSnap,
    enabled: Boolean,
    step: Int,
    showRoomNow: Boolean,
) {
    Column(modifier = GlanceModifier.defaultWeight()) {
        RoomNowFooter(state = state, step = step, showTemp = showRoomNow)
    }
    SideControl(state, enabled)
}
