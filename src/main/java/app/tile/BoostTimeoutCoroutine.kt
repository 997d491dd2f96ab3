package app.tile

import kotlinx.coroutines.delay

suspend fun boostTimeoutCoroutine(state: TimerState, timeoutAction: BoostJob) {
    delay(6000L)
    // Clears only if the state still holds this job, so a newer job is left alone.
    if (state.flow.value == timeoutAction) {
        state.flow.value = null
        state.timeoutAction()
    }
}
