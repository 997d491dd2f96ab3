/*
 * Combines the owner's repository state flow with the learn tracker's progress flow, turns each
 * pair through a ClimateLoader transform into state plus thresholds, and hands every result to a
 * kind-0 StateSyncCollector.
 */
package app.climate.ui3

import app.learn.LearnProgress
import app.model.ClimateState
import app.model.StartStopThresholds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine

/** Pairs the climate state with the thresholds and feeds every pair to a [StateSyncCollector]. */
class CombinedFlowCollector(
    val owner: LearningController,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // combine emits only after both flows have produced a value, then re-runs the transform
        // whenever either one emits; collect suspends until the flows end or the scope is
        // cancelled.
        combine(
            flow = this@CombinedFlowCollector.owner.repository.state,
            flow2 = this@CombinedFlowCollector.owner.learnTracker.progress,
            transform = ClimateLoader(3, null) as suspend (ClimateState, LearnProgress) -> Pair<ClimateState, StartStopThresholds>,
        ).collect(StateSyncCollector(this@CombinedFlowCollector.owner, 0))
    }
}
