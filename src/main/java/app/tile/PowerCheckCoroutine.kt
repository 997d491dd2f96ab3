package app.tile

import kotlinx.coroutines.delay
import powertile.BoostState
import powertile.PowerSession

suspend fun powerCheckCoroutine(state: PowerSession) {
    delay(8100L)
    val value = state.flow.value
    // After 8.1 seconds, acts only if the state still holds a pending toggle.
    if (value is BoostState) {
        state.redrawTile()
    }
}
