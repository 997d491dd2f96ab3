/*
 * Starts a boost at the given level and returns the automation's result unchanged.
 */
package app.climate.ui3

import com.solnora.climate.auto.BoostResult

class StartBoostTask(private val viewModel: AutomationViewModel, private val level: Int) {
    suspend fun start(): BoostResult {
        return viewModel.automation.startBoost(level)
    }
}
