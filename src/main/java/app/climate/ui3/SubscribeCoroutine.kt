/*
 * Collects the repository's event flow into a kind-1 StateSyncCollector, so power command events
 * reach the power tracker until the flow ends or is cancelled.
 */
package app.climate.ui3

import kotlinx.coroutines.CoroutineScope

/** Feeds the remote events to a [StateSyncCollector]. */
class SubscribeCoroutine(
    val owner: LearningController,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val stateCollector = StateSyncCollector(this@SubscribeCoroutine.owner, 1)
        this@SubscribeCoroutine.owner.repository.events.collect(stateCollector)
    }
}
