/*
 * Runs the learner's load, sync and refresh steps in sequence, catching no errors.
 */
package app.climate.ui3

internal suspend fun RefreshAllJob(viewModel: AutomationViewModel) {
    val learner = viewModel.container.learner
    learner.loadDevices(); learner.syncDevices(); learner.refreshDevices()
}
