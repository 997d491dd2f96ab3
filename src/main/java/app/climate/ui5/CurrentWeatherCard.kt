/*
 * Builds the main weather card as a vertical stack: a header, the temperature readout, status
 * chips, an optional chart panel and a bottom row. Weighted spacers between sections share the
 * leftover height, so the sections spread out vertically. The widget's DpSize goes both to the
 * chart, which sizes its bitmap from it, and to the bottom row.
 */
package app.climate.ui5

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import com.solnora.climate.R

@Composable
fun ColumnScope.CurrentWeatherCard(
    state: WidgetSnap,
    series: WidgetExtras,
    showChart: Boolean,
    size: DpSize,
    context: Context,
) {
    // The header gets the cloud icon only when series.outside has a value; otherwise it gets null.
    WeatherHeader(state, outsideTemperatureText(series), if (series.outside != null) R.drawable.wi_cloud else null)

    Spacer(GlanceModifier.defaultWeight())
    TempReadout(state, 42, showChart, hideName = false)

    //WeatherStats
    Spacer(GlanceModifier.height(6.dp))
    statusChips(state, series)

    //Chart exist
    if (showChart) {
        // This extra weighted spacer exists only with the chart, so hiding the chart also removes
        // one share of free height.
        Spacer(GlanceModifier.defaultWeight())
        Column(
            modifier = GlanceModifier.fillMaxWidth()
                .withBackground(R.drawable.wbg_r16, GlanceTheme.colors.surface)
                .padding(horizontal = 10.dp, vertical = 6.dp),
        ) {
            TemperatureChartCard(
                context = context,
                size = size,
                series = series,
                state = state
            )
        }
    }

    Spacer(GlanceModifier.defaultWeight())
    // wide is true from 240 dp of width upward. For example, a 239 dp widget gets the narrow form
    // of the bottom row.
    val wide = size.width.value >= 240f
    Row(
        modifier = GlanceModifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        WeatherLambda(series, wide = wide)
    }
}
