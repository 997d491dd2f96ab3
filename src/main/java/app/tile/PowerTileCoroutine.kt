/*
 * Refreshes the tile whenever the learner flow or the toggle state emits, once each has emitted at
 * least once; the combined pair is built but ignored, serving only as a trigger.
 */
package app.tile

import app.climate.ui3.LearningController
import com.solnora.climate.tile.PowerTileService
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

suspend fun powerTileCoroutine(repository: LearningController, service: PowerTileService) {
    val flow1 = repository.learner.flow
    val flow2 = repository.powerSession.toggleState
    val combiner: suspend (Any?, Any?) -> Pair<Any?, Any?> = { a, b -> a to b }
    val transform = FlowCollector<Pair<Any?, Any?>> { service.refreshTile() }
    combine(flow1, flow2, combiner).collect(transform)
}
