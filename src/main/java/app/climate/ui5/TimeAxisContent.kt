/*
 * Draws time labels for a chart axis whose end time is id, in epoch milliseconds: one label 12
 * hours back, one 6 hours back, then a trailing row in the same 10-sized style.
 */
package app.climate.ui5

import app.compose.ComposableContent
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/** Hour labels for a 12-hour axis ending at [id], with a trailing right-aligned row. */
class TimeAxisContent(
    private val id: Long,
) : (d2.r_2, Z.I_2, Int) -> Unit {
    override fun invoke(scope: d2.r_2, composer: Z.I_2, changed: Int) {
        val labelColor = (composer.k(V1.k_2.e) as c2.b_2).v
        val style = i2.f_2(labelColor, n1.o_2(f.b_2.m(10)), null, 124)
        val milli = id
        // 43,200,000 ms is 12 h and 21,600,000 ms is 6 h. Both labels use the device's default
        // zone and the US-locale pattern "h a", so an id at 15:00 local time gives "3 AM" here and
        // "9 AM" for the six-hour label.
        val time = Instant.ofEpochMilli(milli - 43200000L).atZone(ZoneId.systemDefault()).toLocalTime()
        val locale = Locale.US
        val twelveHoursAgo = time.format(DateTimeFormatter.ofPattern("h a", locale))
        w5.A_2.c(twelveHoursAgo, scope.a(), style, 0, composer, 0, 8)
        val sixHoursAgo = Instant.ofEpochMilli(milli - 21600000L).atZone(ZoneId.systemDefault()).toLocalTime()
            .format(DateTimeFormatter.ofPattern("h a", locale))
        w5.A_2.c(sixHoursAgo, null, style, 0, composer, 0, 10)
        // The trailing row reuses the same style object, so its color and size match the two hour
        // labels.
        val composableLambda = j0.e_2.e(-1780217863, ComposableContent(style, 10), composer)
        M3.f_2.f(scope.a(), 2, 0, composableLambda, composer, 3072, 4)
    }
}
