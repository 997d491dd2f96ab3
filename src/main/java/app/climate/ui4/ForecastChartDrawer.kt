/*
 * Draws a forecast chart onto a Compose DrawScope and can be passed wherever a (DrawScope) -> Unit
 * is expected. Each invoke computes one plot rectangle and paints layers in a fixed order, each
 * over the previous: temperature gridlines, time ticks chosen by mode, schedule bands, the dashed
 * setpoint step line, the temperature curve with its gradient fill, then the selection marker.
 * Every coordinate goes through ChartMath.timeToX and ChartMath.tempToY with the same left, width,
 * bottom and height. The selected time is read from currentTempState on each draw, while the
 * marker temperatures come from the constructor.
 */
package app.climate.ui4

import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.HistoryData
import app.model.HistorySample
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.TreeMap

/**
 * Draws the chart: temperature gridlines with labels, labelled time-axis ticks, schedule bands, the dashed setpoint
 * line, the smoothed temperature curve and the selected point. Coordinates come from [ChartMath].
 */
class ForecastChartDrawer(
    private val labelColor: Color,
    private val minF: Double,
    private val maxF: Double,
    private val gridColor: Color,
    private val textMeasurer: TextMeasurer,
    private val tempStep: Double,
    private val range: HistoryData,
    private val mode: ScheduleState,
    private val zone: ZoneId,
    private val highlighted: Boolean,
    private val samples: List<HistorySample>,
    private val setpointColor: Color,
    private val temperatureColor: Color,
    private val currentTempState: MutableState<Long?>,
    private val colorScheme: ColorScheme,
    private val currentTemp: Double?,
    private val lowTemp: Double?,
) : (DrawScope) -> Unit {
    /**
     * The plot area leaves 34dp on the left for temperature labels, 22dp at the bottom for time
     * labels and 6dp at the top. Width runs from that left margin to the right edge.
     */
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            val left = 34.dp.toPx()
            val bottom = size.height - 22.dp.toPx()
            val top = 6.dp.toPx()
            val width = size.width - left
            val height = bottom - top
            val labelStyle = TextStyle(color = labelColor, fontSize = 10.sp)

            // Horizontal gridlines + ° labels.
            var t = minF
            // Steps from minF by tempStep, and the 1e-6 slack keeps maxF when repeated addition
            // lands just above it. For example, minF 60, maxF 80 and step 5 give lines at 60, 65,
            // 70, 75 and 80.
            while (t <= maxF + 1e-6) {
                val y = ChartMath.tempToY(bottom, height, minF, maxF, t)
                drawLine(color = gridColor, start = Offset(left, y), end = Offset(size.width, y), strokeWidth = 1f)
                val layout = textMeasurer.measure("${formatTemperature(t)}°", labelStyle)
                // Each label is right-aligned 6dp left of the plot area and vertically centred on
                // its gridline.
                drawText(layout, topLeft = Offset(left - layout.size.width - 6.dp.toPx(), y - layout.size.height / 2))
                t += tempStep
            }

            // These are epoch milliseconds, as the Instant.ofEpochMilli conversion below shows.
            val start = range.from
            val end = range.to

            // Time-axis ticks: every six hours, one per day at noon, or one per week.
            val ticks = ArrayList<Pair<Long, String>>()
            val startTime = Instant.ofEpochMilli(start).atZone(zone)
            when (mode) {
                ScheduleState.DAY -> {
                    // The start is truncated to the hour and moved one hour on, then advanced to
                    // the next hour divisible by 6. A start of 07:20 gives 08:00, then 12:00. A
                    // start of exactly 06:00 gives 07:00, then 12:00, so a tick exactly at the
                    // start is skipped.
                    var tick = startTime.withMinute(0).withSecond(0).withNano(0).plusHours(1)
                    while (tick.hour % 6 != 0) tick = tick.plusHours(1)
                    val formatter = DateTimeFormatter.ofPattern("h a")
                    while (tick.toInstant().toEpochMilli() < end) {
                        ticks.add(tick.toInstant().toEpochMilli() to formatter.format(tick))
                        tick = tick.plusHours(6)
                    }
                }
                ScheduleState.WEEK -> {
                    // Ticks begin at midnight of the day after the start's local date. Each tick
                    // is placed 43_200_000 ms (12 hours) after that midnight. Because the loop
                    // tests the midnight against end, a tick can fall after end; the filter below
                    // drops it.
                    var day = startTime.toLocalDate().plusDays(1).atStartOfDay(zone)
                    val formatter = DateTimeFormatter.ofPattern("EEE")
                    while (day.toInstant().toEpochMilli() < end) {
                        ticks.add(day.toInstant().toEpochMilli() + 43_200_000L to formatter.format(day))
                        day = day.plusDays(1)
                    }
                }
                ScheduleState.MONTH -> {
                    // Walks day by day from the next midnight, but only index 3, 10, 17 and so on
                    // get a tick. That gives one label per week, starting on the fourth day after
                    // the start.
                    var day = startTime.toLocalDate().plusDays(1).atStartOfDay(zone)
                    val formatter = DateTimeFormatter.ofPattern("MMM d")
                    var index = 0
                    while (day.toInstant().toEpochMilli() < end) {
                        if (index % 7 == 3) {
                            ticks.add(day.toInstant().toEpochMilli() to formatter.format(day))
                        }
                        day = day.plusDays(1)
                        index++
                    }
                }
            }
            // Keeps only ticks inside the inclusive range [start, end].
            for ((time, label) in ticks.filter { it.first in start..end }) {
                val x = ChartMath.timeToX(left, width, range, time)
                drawLine(color = gridColor.copy(alpha = 0.35f), start = Offset(x, top), end = Offset(x, bottom), strokeWidth = 1f)
                val layout = textMeasurer.measure(label, labelStyle)
                val labelWidth = layout.size.width
                // Each label is centred on its tick, then clamped so it does not run into the
                // temperature-label column or past the right edge.
                val lx = (x - labelWidth / 2).coerceIn(left, size.width - labelWidth)
                drawText(layout, topLeft = Offset(lx, 5.dp.toPx() + bottom))
            }

            // Schedule bands; on ranges longer than 36 hours they are fainter and have no bottom strip.
            for (seg in range.bands) {
                // Capped segments are drawn orange and all others blue.
                val bandColor = if (!seg.capped) ScheduleBlue else ScheduleOrange
                // Each band is clamped to the chart range, and an ongoing band runs to end. A
                // width of at least 1.5px keeps very short bands visible.
                val x0 = ChartMath.timeToX(left, width, range, maxOf(seg.start, start))
                val segEnd = if (seg.ongoing) end else minOf(seg.end, end)
                val x1 = ChartMath.timeToX(left, width, range, segEnd)
                // 129_600_000 ms is 36 hours. Band alpha is 0.22 when highlighted and 0.13
                // otherwise, scaled by 0.6 on wide ranges, so an unhighlighted wide band gets
                // 0.078.
                val wide = end - start > 129_600_000L
                drawRect(
                    bandColor.copy(alpha = (if (highlighted) 0.22f else 0.13f) * (if (wide) 0.6f else 1f)),
                    topLeft = Offset(x0, top), size = Size(maxOf(x1 - x0, 1.5f), height)
                )
                if (!wide) {
                    drawRect(
                        bandColor.copy(alpha = 0.55f), topLeft = Offset(x0, bottom - 3.dp.toPx()),
                        size = Size(maxOf(x1 - x0, 1.5f), 3.dp.toPx())
                    )
                }
            }

            // Setpoint as a dashed step line; samples without an active setpoint break it.
            val setpointPath = Path()
            // These fields hold the pen state of the step path: the last setpoint y and whether a
            // subpath is open.
            var lastY = 0f
            var penDown = false
            // Each sample covers the time from its own ts, clamped to start, until the next
            // sample's ts, or until end for the last sample. Suppose powered samples are set to 60
            // and then 62. The path runs flat at 60, rises vertically at the second sample's x,
            // then runs flat at 62. An unpowered sample lifts the pen, so the next powered sample
            // opens a new subpath with moveTo.
            for ((index, sample) in samples.withIndex()) {
                val x0 = ChartMath.timeToX(left, width, range, maxOf(sample.ts, start))
                val nextTime = if (index + 1 < samples.size) samples[index + 1].ts else end
                val x1 = ChartMath.timeToX(left, width, range, nextTime)
                val setpoint = if (sample.power) sample.set else null
                if (setpoint == null) {
                    penDown = false
                    continue
                }
                val y = ChartMath.tempToY(bottom, height, minF, maxF, setpoint)
                if (!penDown) {
                    setpointPath.moveTo(x0, y)
                    penDown = true
                } else {
                    setpointPath.lineTo(x0, lastY)
                    setpointPath.lineTo(x0, y)
                }
                setpointPath.lineTo(x1, y)
                lastY = y
            }
            drawPath(
                setpointPath, setpointColor,
                style = Stroke(
                    width = 2.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round,
                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 7f))
                )
            )

            // Temperature curve: runs of equal readings are flattened, long ranges are averaged into buckets, and
            // gaps longer than maxGap split the curve.
            val span = end - start
            // The gap threshold is at least 90 minutes, or one fortieth of the span if that is
            // larger. For example, a 7-day span of 604_800_000 ms gives 15_120_000 ms, which is
            // 4.2 hours.
            val maxGap = maxOf(5_400_000L, span / 40)
            val runs = ArrayList<MutableList<Offset>>()
            val points = samples.mapNotNull { sample -> sample.room?.let { sample.ts to it } }
            // Gaps are found on the raw readings, before flattening and bucketing move the
            // timestamps.
            val rawGaps = points.zipWithNext().filter { (a, b) -> b.first - a.first > maxGap }
            var smoothed: List<Pair<Long, Double>> = points
            // Each run of consecutive equal readings is reduced to its midpoint, followed by the
            // average of the two values at the moment the reading changes. Only the first run also
            // emits its own start, and the last run extends to whichever is later, its last
            // timestamp or end. Take readings (0,70), (10,70), (20,72) with end 30. The first run
            // gives (0,70), (10,70) and (20,71), and the second gives (25,72) and (30,72). The
            // midpoint uses integer Long division. With fewer than two readings the points are
            // used unchanged.
            if (points.size >= 2) {
                val flattened = ArrayList<Pair<Long, Double>>()
                var runStart = 0
                while (runStart < points.size) {
                    var runLast = runStart
                    var next: Int
                    while (true) {
                        next = runLast + 1
                        if (next >= points.size || points[next].second != points[runStart].second) break
                        runLast = next
                    }
                    val value = points[runStart].second
                    val runEnd = if (next < points.size) points[next].first else maxOf(points[runLast].first, end)
                    if (runStart == 0) {
                        flattened.add(points[0].first to value)
                    }
                    flattened.add((points[runStart].first + runEnd) / 2 to value)
                    if (next < points.size) {
                        flattened.add(points[next].first to (points[next].second + value) / 2)
                    } else {
                        flattened.add(runEnd to value)
                    }
                    runStart = next
                }
                smoothed = flattened
                // Over 36 hours, points are averaged into buckets of 2 hours for spans up to 8
                // days (691_200_000 ms) and 4 hours beyond that. floorDiv puts times before start
                // into negative keys. The TreeMap keeps the buckets in time order, and each bucket
                // is plotted at its centre.
                if (span > 129_600_000L) {
                    val bucket = if (span <= 691_200_000L) 7_200_000L else 14_400_000L
                    val groups = flattened.groupBy { (it.first - start).floorDiv(bucket) }
                    smoothed = TreeMap(groups).map { (key, group) ->
                        (key * bucket + start + bucket / 2) to group.map { it.second }.average()
                    }
                }
            }
            var lastTime = Long.MIN_VALUE
            for ((time, value) in smoothed) {
                val x = ChartMath.timeToX(left, width, range, maxOf(time, start))
                val y = ChartMath.tempToY(bottom, height, minF, maxF, value)
                val point = Offset(x, y)
                // A gap wider than maxGap between readings starts a new run, so missing data shows
                // as a break in the curve.
                if (runs.isNotEmpty() && rawGaps.none { (a, b) -> a.first < time && b.first > lastTime }) {
                    runs.last().add(point)
                } else {
                    runs.add(mutableListOf(point))
                }
                lastTime = time
            }
            // If the last point is within maxGap of end, the curve is extended flat to the right
            // edge at the last y. Otherwise it stops early, so missing recent data stays visible.
            if (runs.isNotEmpty() && end - lastTime <= maxGap) {
                val run = runs.last()
                val x = ChartMath.timeToX(left, width, range, end)
                run.add(Offset(x, runs.last().last().y))
            }
            for (run in runs) {
                // A run with a single point cannot form a line, so it is drawn as a 3dp dot.
                if (run.size == 1) {
                    drawCircle(temperatureColor, radius = 3.dp.toPx(), center = run[0])
                    continue
                }
                val line = Path()
                line.moveTo(run[0].x, run[0].y)
                val count = run.size
                if (count == 2) {
                    line.lineTo(run[1].x, run[1].y)
                } else {
                    // Monotone cubic interpolation through the points.
                    val segments = count - 1
                    // A zero dx gives a slope of 0 instead of dividing by zero.
                    val dx = FloatArray(segments)
                    for (k in 0 until segments) {
                        dx[k] = run[k + 1].x - run[k].x
                    }
                    val slope = FloatArray(segments)
                    for (k in 0 until segments) {
                        slope[k] = if (dx[k] == 0f) 0f else (run[k + 1].y - run[k].y) / dx[k]
                    }
                    // End tangents take the slope of their single adjacent segment. An interior
                    // tangent is 0 where the neighbouring slopes differ in sign or either is flat,
                    // which keeps local peaks and valleys flat. Otherwise the tangent is a
                    // harmonic mean of the two slopes, weighted by segment widths, which keeps
                    // each segment from overshooting its endpoints. Division is safe in that
                    // branch because both slopes are nonzero.
                    val tangent = FloatArray(count)
                    tangent[0] = slope[0]
                    tangent[segments] = slope[count - 2]
                    for (k in 1 until segments) {
                        val before = slope[k - 1]
                        val after = slope[k]
                        tangent[k] = if (before * after <= 0f) {
                            0f
                        } else {
                            val h0 = dx[k - 1]
                            val h1 = dx[k]
                            (h0 + h1) * 3 / ((h0 * 2 + h1) / after + (2 * h1 + h0) / before)
                        }
                    }
                    // Control points sit one third of the segment width along each end's tangent,
                    // which makes every cubic a Hermite segment through the two points.
                    for (k in 0 until segments) {
                        val third = dx[k] / 3f
                        line.cubicTo(
                            run[k].x + third, tangent[k] * third + run[k].y,
                            run[k + 1].x - third, run[k + 1].y - tangent[k + 1] * third,
                            run[k + 1].x, run[k + 1].y
                        )
                    }
                }
                // The fill copies the curve and closes it down to the bottom edge under the run's
                // first and last x. The gradient fades from 0.28 alpha at the top to 0.02 at the
                // bottom.
                val fill = Path()
                fill.addPath(line)
                fill.lineTo(run.last().x, bottom)
                fill.lineTo(run.first().x, bottom)
                fill.close()
                drawPath(
                    fill,
                    Brush.verticalGradient(
                        listOf(temperatureColor.copy(alpha = 0.28f), temperatureColor.copy(alpha = 0.02f)),
                        startY = top, endY = bottom
                    )
                )
                drawPath(
                    line, temperatureColor,
                    style = Stroke(width = 2.6.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round)
                )
            }

            // Selected time: a vertical line with markers for the temperature and the setpoint.
            val selectedTime = currentTempState.value
            // The 6dp surface-coloured circle under the 4.5dp dot gives the temperature marker an
            // outline. The lowTemp marker uses the setpoint colour on the same vertical line.
            if (selectedTime != null) {
                val x = ChartMath.timeToX(left, width, range, selectedTime)
                drawLine(
                    color = colorScheme.onSurface.copy(alpha = 0.55f), start = Offset(x, top), end = Offset(x, bottom),
                    strokeWidth = 1.5.dp.toPx()
                )
                if (currentTemp != null) {
                    drawCircle(
                        colorScheme.surface, radius = 6.dp.toPx(),
                        center = Offset(x, ChartMath.tempToY(bottom, height, minF, maxF, currentTemp))
                    )
                    drawCircle(
                        temperatureColor, radius = 4.5.dp.toPx(),
                        center = Offset(x, ChartMath.tempToY(bottom, height, minF, maxF, currentTemp))
                    )
                }
                if (lowTemp != null) {
                    drawCircle(
                        setpointColor, radius = 3.5.dp.toPx(),
                        center = Offset(x, ChartMath.tempToY(bottom, height, minF, maxF, lowTemp))
                    )
                }
            }
        }
    }
}
