/*
 * Tries to connect the learner to one device, then saves and refreshes the widget state in every
 * case. Devices are loaded first if no installations are known. The target is the saved mac or
 * else the first listed device. If the target is not connected, a sync starts and the task waits
 * up to 15 seconds for the connection.
 */
package app.climate.ui3

import widget.ClimateService
import kotlinx.coroutines.withTimeout

internal class SyncLoopTask(private val viewModel: LearningController) {
    suspend fun run() {
        val learner = viewModel.learner
        try {
            if (learner.state.value.installations.isEmpty() && !learner.loadDevices()) return
            val target = ClimateService.savedMac(viewModel.app)
                ?: learner.state.value.allDevices().firstOrNull()?.mac
                ?: return
            if (!learner.isConnected(target)) {
                learner.syncDevices()
                // If the 15_000 ms limit passes, withTimeout throws, but finally still saves
                // state.
                withTimeout(15_000L) { FetchWithTimeoutBlock(viewModel, target).run() }
            }
        } finally {
            ClimateService.saveState(viewModel.app, learner.state.value)
            ClimateService.refresh(viewModel.app)
            // Shuts down only when nothing is busy, running or pending.
            if (!viewModel.isBusy && !viewModel.running.get() && learner.state.value.pending.isEmpty()) learner.shutdown()
        }
    }
}
