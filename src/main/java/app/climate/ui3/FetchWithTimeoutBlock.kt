/*
 * Suspends until the learner's state flow emits while the given mac is connected, then returns
 * that emitted state.
 */
package app.climate.ui3

import kotlinx.coroutines.flow.first

internal class FetchWithTimeoutBlock(
    private val controller: LearningController,
    private val mac: String,
) {
    suspend fun run() = controller.learner.state.first { controller.learner.isConnected(mac) }
}
