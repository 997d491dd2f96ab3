package app.climate.ui5

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceTheme
import androidx.glance.layout.ColumnScope
import androidx.glance.text.Text
import androidx.glance.text.TextStyle

/**
 * The temperature value, optionally captioned "Room now".
 */
@Composable
fun ColumnScope.RoomNowFooter(state: WidgetSnap, step: Int, showTemp: Boolean) {
    // The value is always shown. Only the caption depends on showTemp.
    showTemperature(state, step)
    if (showTemp) {
        Text(
            text = "Room now",
            style = TextStyle(color = GlanceTheme.colors.onSurfaceVariant, fontSize = 11.sp),
            maxLines = 1,
        )
    }
}
