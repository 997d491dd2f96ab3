package app.climate.ui4

import androidx.compose.foundation.interaction.PressInteraction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Collects the node's interactions for as long as the node is attached and
// animates the node's scale on press and release.
class InteractionCollector(
    val owner: RippleIndicationNode,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var executing: Job? = null
        owner.interactions.interactions.collect { interaction ->
            when (interaction) {
                is PressInteraction.Press -> {
                    // Cancelling the previous job keeps at most one launched animation, so a quick
                    // release reverses the shrink from its current value.
                    executing?.cancel()
                    executing = scope.launch { AnimateToCurrentSuspend(owner).invoke() }
                }

                is PressInteraction.Release, is PressInteraction.Cancel -> {
                    // Cancel also restores full size, so an aborted press never leaves the node
                    // shrunk.
                    executing?.cancel()
                    executing = scope.launch { AnimateToFullSuspend(owner).invoke() }
                }
            }
        }
    }
}
