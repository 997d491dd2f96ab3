/*
 * Feeds every value from the graph's changes flow into an asking-mode collector and suspends for
 * as long as the collection runs.
 */
package app.learn

import core.AppGraph
import com.solnora.climate.learn.LearningService

internal class LearnFlowCollector(
    private val controller: AppGraph,
    private val service: LearningService,
) {
    suspend fun run() {
        controller.changes.collect(LearnEventCollector(service, 0))
    }
}
