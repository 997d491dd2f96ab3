/*
 * Runs runWithTimeout for the MAC, then shuts the learner down only if the service is neither busy
 * nor running and nothing is pending.
 */
package app.climate.ui3

class RefreshDevice(private val service: ClimateService, private val mac: String) {
    suspend fun refresh() {
        service.learner.runWithTimeout(mac)
        if (!service.isBusy && !service.running.get() && service.learner.readOnlyState.value.pending.isEmpty()) {
            service.learner.shutdown()
        }
    }
}
