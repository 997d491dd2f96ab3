/*
 * Paints a 270° dial into a DrawScope, scaling every length from a 300-unit design square to the
 * smaller side of the canvas. Angles run clockwise from 3 o'clock and start at 135°, which leaves
 * the gap at the bottom. The progress sweep, the knob and the optional marker each map a 0–1
 * fraction f onto 135° + f·270°.
 */
package app.climate.ui4

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform

/** Draws the gauge: tick marks and the track arc and, when animated with a target, the progress arc,
 *  the marker dot and the knob at the current value. */
internal class GaugeCanvas(
  private val trackColor: Color,
  private val progressColor: Color,
  private val animated: Boolean,
  private val target: Double?,
  private val markerFraction: Float?,
  private val dialColor: Color,
  private val highlightColor: Color,
  private val glowColor: Color,
  private val progress: State<Float>,
  private val markerAlpha: Color,
) : (DrawScope) -> Unit {
  override operator fun invoke(scope: DrawScope) = scope.run {
    // Scale per design unit. For example, a 600×400 canvas gives s = 400 / 300 ≈ 1.33, so the arc
    // radius r is about 157 px.
    val s = size.minDimension / 300f
    val r = 118f * s
    val arcSize = Size(r * 2, r * 2)
    val tl = Offset(center.x - r, center.y - r)
    val tickWidth = 1.5f * s
    val tickCount = 40
    // tickCount + 1 = 41 ticks put one tick at each end of the arc, 270 / 40 = 6.75° apart. Even
    // indices are 6 units long and odd ones 3, measured inward from radius 96.
    repeat(tickCount + 1) { i ->
      val a = Math.toRadians((i * 270f / tickCount + 135f).toDouble())
      val outer = 96f * s
      val len = (if (i % 2 == 0) 6f else 3f) * s
      val start = Offset(
        center.x + (Math.cos(a) * outer).toFloat(),
        center.y + (Math.sin(a) * outer).toFloat(),
      )
      val end = Offset(
        center.x + (Math.cos(a) * (outer - len)).toFloat(),
        center.y + (Math.sin(a) * (outer - len)).toFloat(),
      )
      drawLine(color = trackColor, start = start, end = end, strokeWidth = tickWidth, cap = StrokeCap.Round)
    }
    drawArc(
      color = progressColor,
      startAngle = 135f,
      sweepAngle = 270f,
      useCenter = false,
      topLeft = tl,
      size = arcSize,
      style = Stroke(width = 16f * s, cap = StrokeCap.Round),
    )
    if (animated && target != null) {
      // Rotate to the gauge's start angle so the sweep gradient begins where the arc does.
      withTransform({ rotate(135f, center) }) {
        // Gradient stops are fractions of a full turn, while the arc covers progress × 270°, which
        // is progress × 0.75 of a turn. The middle stop therefore lands at the arc's end: progress
        // 0.4 puts it at 0.3, or 108°. The 0.02 floor keeps it above the first stop when progress
        // is 0.
        val glowStops = arrayOf(
          0f to glowColor,
          maxOf(progress.value, 0.02f) * 0.75f to highlightColor,
          1f to highlightColor,
        )
        drawArc(
          brush = Brush.sweepGradient(*glowStops, center = center),
          startAngle = 0f,
          sweepAngle = progress.value * 270f,
          useCenter = false,
          topLeft = tl,
          size = arcSize,
          style = Stroke(width = 16f * s, cap = StrokeCap.Round),
        )
      }
      markerFraction?.let {
        val a = Math.toRadians((it * 270f + 135f).toDouble())
        val marker = Offset(center.x + (Math.cos(a) * r).toFloat(), center.y + (Math.sin(a) * r).toFloat())
        drawCircle(color = markerAlpha.copy(alpha = 0.55f), radius = 2.6f * s, center = marker)
      }
      val a = Math.toRadians((progress.value * 270f + 135f).toDouble())
      val pos = Offset(center.x + (Math.cos(a) * r).toFloat(), center.y + (Math.sin(a) * r).toFloat())
      // This disc is drawn first so the fill and the ring cover it. It is slightly larger and
      // nudged down by one tick width, so it reads as a shadow.
      drawCircle(color = Color.Black.copy(alpha = 0.1f), radius = 13.5f * s, center = pos + Offset(0f, tickWidth))
      drawCircle(color = dialColor, radius = 12f * s, center = pos)
      drawCircle(color = highlightColor, radius = 12f * s, center = pos, style = Stroke(3f * s))
    }
  }
}
