package app.learn

import app.climate.ui3.ClimateService
import com.solnora.climate.learn.LearningService

internal class LearnFlowCollector(
    private val controller: ClimateService,
    private val service: LearningService,
) {
    suspend fun run() {
        // Suspends while changes keeps emitting, and each item may post a question notification.
        controller.changes.collect(LearnEventCollector(service, 0))
    }
}
