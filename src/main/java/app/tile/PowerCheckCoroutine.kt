package app.tile

import kotlinx.coroutines.delay

suspend fun powerCheckCoroutine(state: TimerState) {
    delay(8100L)
    val value = state.flow.value
    // After 8.1 seconds, acts only if the state still holds a TokenSupplier.
    if (value is TokenSupplier) {
        state.timeoutAction()
    }
}
