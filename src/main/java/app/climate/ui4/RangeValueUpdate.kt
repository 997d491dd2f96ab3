package app.climate.ui4

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import app.model.HistoryData

// Maps the pressed x position on the track to a value in the range, then suspends on the press scope
suspend fun RangeValueUpdate(state: PressGestureScope, offset: Offset, range: HistoryData, trackStart: Float, trackWidth: Float, valueState: MutableState<Long>) {
    // The x coordinate is the float stored in the high 32 bits of the packed offset.
    val dx = offset.x
    // Presses outside the track clamp to the ends; e.g. halfway across gives from + (to - from) /
    // 2.
    val ratio = ((dx - trackStart) / trackWidth).coerceIn(0f, 1f)
    val value = range.from + (ratio * (range.to - range.from)).toLong()
    valueState.value = value
    state.tryAwaitRelease()
}
