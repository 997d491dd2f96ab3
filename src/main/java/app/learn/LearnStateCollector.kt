/*
 * Collects learnTracker progress with a progress-mode collector, which reposts the progress
 * notification for each value emitted.
 */
package app.learn

import core.AppGraph
import com.solnora.climate.learn.LearningService

internal class LearnStateCollector(
    private val controller: AppGraph,
    private val service: LearningService,
) {
    suspend fun run() {
        controller.learnTracker.progress.collect(LearnEventCollector(service, 1))
    }
}
