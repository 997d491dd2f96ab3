/*
 * Suspending wrapper that extends the view model's automation boost by 15 when run.
 */
package app.climate.ui3

internal class BoostExtendTask(private val viewModel: AutomationViewModel) {
    suspend fun run() = viewModel.automation.boost.extend(15)
}
