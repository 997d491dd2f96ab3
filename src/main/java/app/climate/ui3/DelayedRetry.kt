package app.climate.ui3

import U5.D_2

class DelayedRetry(private val service: ClimateService) {
    suspend fun retry() {
        D_2.k(5000L)
        // Shutdown happens only if the service is not busy by this point.
        if (!service.isBusy()) {
            service.learner.shutdown()
        }
    }
}
