/*
 * Cancels the running boost, or returns NotRunning without calling cancel when no boost is
 * current.
 */
package app.climate.ui3

import com.solnora.climate.auto.BoostResult

class CancelBoostTask(private val viewModel: AutomationViewModel) {
    suspend fun cancelBoost(): BoostResult {
        return if (viewModel.automation.boost.current() == null) BoostResult.NotRunning else viewModel.automation.boost.cancel()
    }
}
