/*
 * For each gesture, tells the sink when a press begins and when the pointer that began it is no
 * longer pressed.
 */
package app.climate.ui

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun loadCoroutine(
    query: PointerInputScope,
    sink: GestureObserver,
) {
    query.awaitEachGesture {
        // Passing false lets a down that another handler already consumed still start tracking.
        val firstLoad = awaitFirstDown(requireUnconsumed = false)
        sink.onDown()
        var snapshot = this.awaitPointerEvent(PointerEventPass.Main)
        // Keep reading events while the first pointer is still pressed
        while (true) {
            val snapshot2 = snapshot.changes

            var flag3 = false

            for (w in snapshot2) {
                if (w.id == firstLoad.id && w.pressed) {
                    flag3 = true
                    break
                }
            }

            // The loop also ends when the first pointer is missing from an event, and other
            // pointers still held do not keep it going.
            if (flag3 == false) {
                break
            } else {
                snapshot = this.awaitPointerEvent(PointerEventPass.Main)
            }
        }
        sink.onUp()
    }
}
