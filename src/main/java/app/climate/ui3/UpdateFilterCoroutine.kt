/*
 * Exposes one automation updateFilter(false) call as a suspend function for coroutine callers.
 */
package app.climate.ui3

internal suspend fun updateFilterCoroutine(viewModel: AutomationViewModel) {
    viewModel.automation.updateFilter(false)
}
