/*
 * Runs a boost action under the shared leaveState guard and turns its result into a message posted
 * through the learner. The guard is released in finally, so a body that fails or throws still
 * frees it for the next boost or preset.
 */
package app.climate.ui3

import com.solnora.climate.auto.BoostController
import com.solnora.climate.auto.BoostResult

class BoostRunner(private val viewModel: AutomationViewModel, private val body: suspend () -> BoostResult) {
    suspend fun runBoost() {
        // Marks a boost as in progress; while another boost action or a preset runs, a call returns here.
        if (!viewModel.leaveState.compareAndSet(null, "boost")) {
            return
        }
        try {
            val result = body()
            // Results other than the four checked here post no message.
            if (result == BoostResult.TimerStopped) {
                viewModel.container.learner.postMessage("Boost timer stopped — the AC stays as it is")
            } else if (result == BoostResult.Extended) {
                val current = viewModel.automation.boost.current()
                // A missing current boost gives end time 0 to the clock label.
                viewModel.container.learner.postMessage("Boost extended, now until " + BoostController.clockLabel(current?.endsAt ?: 0L))
            } else if (result is BoostResult.Failed) {
                viewModel.container.learner.postMessage("Boost: " + result.why)
            } else if (result == BoostResult.Reverted) {
                viewModel.container.learner.postMessage("Boost cancelled, back to your settings")
            }
        } finally {
            viewModel.leaveState.value = null
        }
    }
}
