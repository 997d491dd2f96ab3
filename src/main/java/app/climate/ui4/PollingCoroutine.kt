package app.climate.ui4

import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.delay

/** While a boost or timer is set, writes the current time into [tickState] once a second. */
internal suspend fun pollingCoroutine(uiState: QuickUi, now: () -> Long, tickState: MutableLongState) {
    // The condition is re-read on every pass, so the loop ends within about a second of both boost
    // and timer becoming null.
    while (uiState.boost != null || uiState.timer != null) {
        // Writing the time each second gives readers of tickState a fresh value even when nothing
        // else changes.
        tickState.longValue = now()
        delay(1_000)
    }
}
