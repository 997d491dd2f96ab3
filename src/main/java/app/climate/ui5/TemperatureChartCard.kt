/*
 * Renders the chart section as a header row, then either a picture of series.spark or a text
 * placeholder, and last a time-axis row. The picture is painted with android.graphics into an
 * ARGB_8888 bitmap, sized in pixels from the widget's dp width and the display density, and shown
 * as an Image 36 dp high. DimensionUtils.xForIndex and yForValue place every point, so the
 * readings and the setpoint guide share one scale.
 */
package app.climate.ui5

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.ContentScale
import androidx.glance.layout.Row
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import app.ui.DimensionUtils

/**
 * The Room-temperature chart: the recent room readings drawn as a line over
 * a shaded area, with a dashed setpoint line while the unit is on. With fewer
 * than two readings a placeholder is shown instead.
 */
@Composable
fun ColumnScope.TemperatureChartCard(
    context: Context,
    size: DpSize,
    series: WidgetExtras,
    state: WidgetSnap,
) {
    Row(
        modifier = GlanceModifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ChartHeader(state)
    }

    val displayMetrics = context.resources.displayMetrics
    // 44 dp is taken off the widget width before converting to pixels, and the result is clamped
    // to 60..1400. For example, 250 dp at density 2.75 gives (250 − 44) × 2.75 = 566 px.
    val width = ((size.width.value - 44) * displayMetrics.density).toInt().coerceIn(60, 1400)
    // The bitmap is 36 dp tall in pixels, matching the Image height, so FillBounds barely
    // stretches it vertically. At density 2.75 this is 99 px.
    val height = (displayMetrics.density * 36).toInt()
    val temps = series.spark

    // Null entries are gaps. At least two real readings are needed to draw a line; with fewer, the
    // placeholder is shown.
    if (temps.count { it != null } >= 2) {
        // The setpoint counts only while state.power is true. When it is off, no guide line is
        // drawn and the setpoint plays no part in scaling.
        val setpoint = state.setpoint.takeIf { state.power }
        val colorSetpoint = GlanceTheme.colors.primary.getColor(context).toArgb()
        val colorGuide = GlanceTheme.colors.outline.getColor(context).toArgb()
        // Each dimension is kept at 2 px or more, so createBitmap never gets a zero size.
        val bitmap = Bitmap.createBitmap(width.coerceAtLeast(2), height.coerceAtLeast(2), Bitmap.Config.ARGB_8888).also { bmp ->
            val canvas = Canvas(bmp)
            // The setpoint is added to the readings here, so the vertical range always includes
            // the guide line.
            val values = temps.filterNotNull() + listOfNotNull(setpoint)
            if (values.isNotEmpty()) {
                val rawMin = values.min()
                val rawMax = values.max()
                // keep a flat line readable
                val (lo, hi) = if (rawMax - rawMin < 4) {
                    // When the spread is under 4, the range is widened to 4 around the midpoint.
                    // For example, readings from 21.0 to 22.0 give a midpoint of 21.5 and a range
                    // of 19.5..23.5.
                    val mid = (rawMax + rawMin) / 2
                    (mid - 2) to (mid + 2)
                } else {
                    rawMin to rawMax
                }
                // 12% of the height is passed to yForValue as top padding; for a 99 px bitmap that
                // is 11.88 px.
                val padTop = height * 0.12f
                fun yOf(value: Double): Float = DimensionUtils.yForValue(padTop, height, lo, hi, value)

                if (setpoint != null) {
                    canvas.drawLine(
                        0f, yOf(setpoint), width.toFloat(), yOf(setpoint),
                        Paint(Paint.ANTI_ALIAS_FLAG).apply {
                            color = colorGuide
                            strokeWidth = height / 28f
                            style = Paint.Style.STROKE
                            // The guide's stroke and dashes scale with the height. At 99 px the
                            // stroke is about 3.5 px, with dashes of about 12.4 px and gaps of 9.9
                            // px.
                            pathEffect = DashPathEffect(floatArrayOf(height / 8f, height / 10f), 0f)
                        },
                    )
                }

                val line = Path()
                val area = Path()
                // first and last hold the x of the earliest and latest real readings. They are
                // used to drop the filled area down to the bottom edge.
                var first: Float? = null
                var last = 0f

                temps.forEachIndexed { i, v ->
                    if (v != null) {
                        // x is computed from the index i in the full list, nulls included. Skipped
                        // readings therefore keep their spot, and the path bridges them with a
                        // straight segment.
                        val x = DimensionUtils.xForIndex(temps, width, i)
                        val y = DimensionUtils.yForValue(padTop, height, lo, hi, v)
                        if (first == null) {
                            line.moveTo(x, y)
                            // The area starts on the bottom edge below the first point, so the
                            // filled shape sits on the baseline.
                            area.moveTo(x, height.toFloat())
                            area.lineTo(x, y)
                            first = x
                        } else {
                            line.lineTo(x, y)
                            area.lineTo(x, y)
                        }
                        last = x
                    }
                }

                area.lineTo(last, height.toFloat())
                area.lineTo(first ?: 0f, height.toFloat())
                area.close()

                canvas.drawPath(
                    area,
                    Paint(Paint.ANTI_ALIAS_FLAG).apply {
                        val plain = colorSetpoint and 0x00ffffff
                        // The fill keeps primary's RGB. Its alpha fades from 28% of primary's
                        // alpha at the top to zero at the bottom; for example, an opaque primary
                        // gives 71 at the top.
                        val topAlpha = (((colorSetpoint ushr 24) and 0xff) * 0.28).toInt()
                        shader = LinearGradient(
                            0f,
                            0f,
                            0f,
                            height.toFloat(),
                            (topAlpha shl 24) or plain,
                            plain,
                            Shader.TileMode.CLAMP,
                        )
                    },
                )

                canvas.drawPath(
                    line,
                    Paint(Paint.ANTI_ALIAS_FLAG).apply {
                        color = colorSetpoint
                        // The reading line is height/16 thick, about 6.2 px at 99 px, with round
                        // joins and caps.
                        strokeWidth = height / 16f
                        style = Paint.Style.STROKE
                        strokeJoin = Paint.Join.ROUND
                        strokeCap = Paint.Cap.ROUND
                    },
                )
            }
        }

        Image(
            provider = ImageProvider(bitmap),
            contentDescription = "Room temperature, last 12 hours",
            modifier = GlanceModifier.fillMaxWidth().height(36.dp),
            contentScale = ContentScale.FillBounds,
        )
    } else {
        Box(
            modifier = GlanceModifier.fillMaxWidth().height(36.dp),
            contentAlignment = Alignment.CenterStart,
        ) {
            Text(text = "Room chart unavailable", style = TextStyle(color = GlanceTheme.colors.onPrimaryContainer))
        }
    }

    // The time axis gets the clock time at composition, not the time of the last reading.
    val currentTimeMillis = System.currentTimeMillis()
    Row(modifier = GlanceModifier.fillMaxWidth()) {
        TimeAxisContent(currentTimeMillis)
    }
}
