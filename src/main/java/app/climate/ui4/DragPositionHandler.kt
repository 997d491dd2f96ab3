package app.climate.ui4

import Z.b0_2
import Z4.HistoryData

/**
 * Same mapping as RangeValueUpdate, but run for each drag change rather than once per press.
 */
class DragPositionHandler(
    private val range: HistoryData,
    private val trackStart: Float,
    private val trackWidth: Float,
    private val state: b0_2<Long>
) : Function2<Any?, Any?, Unit?> {

    // Maps the x position of the dragged pointer on the track to a value in the range
    override fun invoke(p1: Any?, p2: Any?): Unit {
        val change = p1 as K0.w_2
        val offset = change.c
        val dx = Float.fromBits((offset shr 32).toInt())
        // Dragging past either end clamps to range.from or range.to.
        val ratio = ((dx - trackStart) / trackWidth).coerceIn(0f, 1f)
        val value = range.from + (ratio * (range.to - range.from)).toLong()
        state.value = value
        return Unit
    }
}
