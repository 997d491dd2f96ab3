/*
 * After six seconds, clears the flow and redraws only if it still equals the pending state.
 */
package app.tile

import kotlinx.coroutines.delay
import powertile.ChangeState
import powertile.PowerSession

suspend fun boostTimeoutCoroutine(state: PowerSession, pending: ChangeState) {
    delay(6000L)
    if (state.flow.value == pending) {
        state.flow.value = null
        state.redrawTile()
    }
}
