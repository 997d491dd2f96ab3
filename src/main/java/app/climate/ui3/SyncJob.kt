/*
 * Only calls resetLearnTime on the view model's container.
 */
package app.climate.ui3

internal suspend fun SyncJob(viewModel: AutomationViewModel) {
    viewModel.container.resetLearnTime()
}
