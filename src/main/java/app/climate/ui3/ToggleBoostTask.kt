/*
 * Toggles the boost through the automation and returns its BoostResult unchanged.
 */
package app.climate.ui3

import com.solnora.climate.auto.BoostResult

class ToggleBoostTask(private val viewModel: AutomationViewModel) {
    suspend fun toggle(): BoostResult {
        return viewModel.automation.toggleBoost()
    }
}
