/*
 * Passes the pointer scope to r.g0_2.d with four callbacks that all report to the same sink.
 */
package app.climate.ui

import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun observeCoroutine(
    query: PointerInputScope,
    sink: GestureObserver,
) {
    r.g0_2.d(
        query,
        ObserverStartCallback(sink, 0),
        ObserverEndCallback(sink, 0),
        ObserverEndCallback(sink, 1),
        ObserverMoveCallback(sink, 1),
    )
}
