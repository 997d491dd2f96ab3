/*
 * Shows a header and a temperature readout whose sizes depend on compact. compact uses 36, 40 and
 * a bold 40 readout and adds status chips at the bottom; otherwise the sizes are 32, 34 and 32. A
 * weighted spacer separates the header from the readout.
 */
package app.climate.ui5

import androidx.compose.runtime.Composable
import androidx.glance.GlanceModifier
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.Spacer
import com.solnora.climate.R

@Composable
fun ColumnScope.WeatherIconRow(
    state: WidgetSnap,
    series: WidgetExtras,
    compact: Boolean,
    showLabel: Boolean,
) {
    WeatherHeader(
        state,
        outsideTemperatureText(series),
        if (series.outside != null) R.drawable.wi_cloud else null,
        iconSize = if (compact) 36 else 32,
        textSize = if (compact) 40 else 34,
    )

    Spacer(GlanceModifier.defaultWeight())
    TempReadout(
        state,
        textSize = if (compact) 40 else 32,
        bold = compact,
        hideName = !showLabel,
    )

    if (compact) {
        Spacer(GlanceModifier.defaultWeight())
        statusChips(state, series)
    }
}
