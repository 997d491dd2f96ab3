/*
 * Waits one second, then shuts the learner down unless the graph reports it is busy; cancellation
 * during the wait skips the check.
 */
package app.learn

import com.solnora.climate.ClimateApp
import com.solnora.climate.learn.LearningService
import kotlinx.coroutines.delay

internal class LearnStartupCheck(private val service: LearningService) {
    suspend fun run() {
        delay(1_000L)
        if (!(service.application as ClimateApp).graph.isBusy) {
            (service.application as ClimateApp).graph.learner.shutdown()
        }
    }
}
