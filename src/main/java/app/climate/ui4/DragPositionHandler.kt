package app.climate.ui4

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputChange
import app.model.HistoryData

/**
 * Same mapping as RangeValueUpdate, but run for each drag change rather than once per press.
 */
class DragPositionHandler(
    private val range: HistoryData,
    private val trackStart: Float,
    private val trackWidth: Float,
    private val state: MutableState<Long>
) : Function2<Any?, Any?, Unit> {

    // Maps the x position of the dragged pointer on the track to a value in the range
    override fun invoke(p1: Any?, p2: Any?): Unit {
        val change = p1 as PointerInputChange
        val offset = change.position
        val dx = offset.x
        // Dragging past either end clamps to range.from or range.to.
        val ratio = ((dx - trackStart) / trackWidth).coerceIn(0f, 1f)
        val value = range.from + (ratio * (range.to - range.from)).toLong()
        state.value = value
        return Unit
    }
}
