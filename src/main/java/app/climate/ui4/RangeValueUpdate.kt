package app.climate.ui4

import Z.b0_2
import Z4.HistoryData

// Maps the pressed x position on the track to a value in the range, then suspends on the press scope
suspend fun RangeValueUpdate(state: r.V0_2, offset: Long, range: HistoryData, trackStart: Float, trackWidth: Float, valueState: b0_2<Long>) {
    // The x coordinate is the float stored in the high 32 bits of the packed offset.
    val dx = Float.fromBits((offset shr 32).toInt())
    // Presses outside the track clamp to the ends; e.g. halfway across gives from + (to - from) /
    // 2.
    val ratio = ((dx - trackStart) / trackWidth).coerceIn(0f, 1f)
    val value = range.from + (ratio * (range.to - range.from)).toLong()
    valueState.value = value
    state.f()
}
