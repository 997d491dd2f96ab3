/*
 * Reloads schedule history for one loader once a minute and writes each successful result into the
 * shared state.
 */
package app.climate.ui3

import androidx.compose.runtime.MutableState
import app.climate.ui4.ScheduleState
import app.model.HistoryData

/** Live refresh every minute. A failed load keeps the previous result. */
internal suspend fun pollLoaderCoroutine(resultState: MutableState<HistoryData?>,
    viewModel: AutomationViewModel, loaderGuid: String, scheduleEpoch: MutableState<ScheduleState>) {
    // Cleared first, so the caller sees no result from an earlier loader until the first load here
    // finishes.
    resultState.value = null
    while (true) {
        // The epoch is read again on each pass, so a changed schedule time takes effect on the
        // next minute's load. runCatching turns any thrown error into null.
        val hist = runCatching { viewModel.loadSchedule(loaderGuid, scheduleEpoch.value.millis) }.getOrNull()
        resultState.value = hist ?: resultState.value
        kotlinx.coroutines.delay(60_000)
    }
}
