/*
 * Only when signed in, syncs and then refreshes the learner's devices; otherwise it does nothing.
 */
package app.climate.ui3

class StateRefresher(private val service: ClimateService) {
    suspend fun refresh() {
        if (service.learner.readOnlyState.value.signedIn) {
            service.learner.syncDevices()
            service.learner.refreshDevices()
        }
    }
}
