/*
 * When signed in but with no installations known, loads, syncs and refreshes the learner's devices
 * in that order.
 */
package app.climate.ui3

class AutoStateCheck(private val viewModel: AutomationViewModel) {
    suspend fun check() {
        val state = viewModel.unitState.value
        if (state.signedIn && state.installations.isEmpty()) {
            val learner = viewModel.container.learner
            learner.loadDevices()
            learner.syncDevices()
            learner.refreshDevices()
        }
    }
}
