/*
 * Requests an outdoor refresh with force set to false.
 */
package app.climate.ui3

internal suspend fun RefreshOutdoorJob(viewModel: AutomationViewModel) {
    viewModel.automation.refreshOutdoor(force = false)
}
