package app.tile

import kotlinx.coroutines.delay
import kotlinx.coroutines.CancellationException

suspend fun boostStartCoroutine(state: TimerState, forced: Boolean) {
    val result = try {
        state.settingsTask.invoke(forced)
    } catch (e: Exception) {
        // Cancellation is rethrown, not treated as failure; any other exception counts as false.
        if (e is CancellationException) throw e
        false
    }

    if (result != false) {
        state.flow.value = null
        state.timeoutAction()
        return
    }

    val boostJob = BoostJob(state.timeProvider())
    // Sets the job only when none is pending; an existing job is kept.
    state.flow.compareAndSet(null, boostJob)
    state.timeoutAction()

    delay(6000L)

    // Clears after 6 seconds only if this job is still current.
    if (state.flow.value == boostJob) {
        state.flow.value = null
        state.timeoutAction()
    }
}
