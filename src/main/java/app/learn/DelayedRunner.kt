/*
 * Suspends for six seconds, then invokes onDelayed; if the coroutine is cancelled during the
 * delay, the callback never runs.
 */
package app.learn

import kotlinx.coroutines.delay

internal class DelayedRunner(private val onDelayed: () -> Unit) {
    suspend fun run() {
        delay(6_000L)
        onDelayed()
    }
}
