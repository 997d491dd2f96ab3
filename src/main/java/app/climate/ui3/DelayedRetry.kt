/*
 * After five seconds, shuts the learner down unless the service is busy at that moment.
 */
package app.climate.ui3

import kotlinx.coroutines.delay

class DelayedRetry(private val service: ClimateService) {
    suspend fun retry() {
        delay(5000L)
        if (!service.isBusy) {
            service.learner.shutdown()
        }
    }
}
