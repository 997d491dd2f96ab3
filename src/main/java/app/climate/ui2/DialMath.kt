package app.climate.ui2

import app.model.SetpointRange
import kotlin.math.atan2

/** The geometry of [SetpointDial]: its 270° track starts at 135° (the range's min) and ends at 45° (its max). */
object DialMath {
    /**
     * The setpoint under [position] on a dial of [size] (both packed as an Offset's float bits), kept to
     * the range's step. A point in the gap under the dial counts as the nearer end.
     */
    fun valueAt(range: SetpointRange, position: Long, size: Long): Double {
        val dx = Float.fromBits((position shr 32).toInt()) - Float.fromBits((size shr 32).toInt()) / 2
        val dy = Float.fromBits(position.toInt()) - Float.fromBits(size.toInt()) / 2
        val angle = (Math.toDegrees(atan2(dy, dx).toDouble()) - 135.0 + 720.0) % 360.0
        val along = if (angle <= 270.0) angle else if (angle < 315.0) 270.0 else 0.0
        return range.normalize(range.min + (range.max - range.min) * along / 270.0)
    }
}
