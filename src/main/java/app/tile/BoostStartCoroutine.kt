/*
 * Runs the settings task; success clears the session flow and redraws, while failure stores a
 * timestamped ChangeState, redraws and hands it to the timeout.
 */
package app.tile

import powertile.ChangeState
import powertile.PowerSession
import kotlinx.coroutines.CancellationException

suspend fun boostStartCoroutine(state: PowerSession, forced: Boolean) {
    val result = try {
        state.settingsTask.invoke(forced)
    } catch (e: Exception) {
        // Cancellation is rethrown so the coroutine still stops; any other exception counts as
        // failure.
        if (e is CancellationException) throw e
        false
    }

    if (result != false) {
        state.flow.value = null
        state.redrawTile()
        return
    }

    val boostJob = ChangeState(state.timeProvider())
    // The failure replaces the pending toggle, so the tile shows "Didn't change".
    state.flow.value = boostJob
    state.redrawTile()

    boostTimeoutCoroutine(state, boostJob)
}
