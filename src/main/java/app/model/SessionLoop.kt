package app.model

import kotlinx.coroutines.CoroutineScope

// Coroutine body that runs the manager's session loop.
internal class SessionLoop(private val manager: DeviceStateManager) {
    /**
     * Suspends until the manager's runLoop returns, inside the caller's coroutine.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        manager.runLoop()
    }
}
