package app.learn

import app.climate.ui3.ClimateService
import com.solnora.climate.learn.LearningService

internal class LearnStateCollector(
    private val controller: ClimateService,
    private val service: LearningService,
) {
    suspend fun run() {
        // Suspends while progress emits, and each value rebuilds the progress notification.
        controller.learnTracker.progress.collect(LearnEventCollector(service, 1))
    }
}
