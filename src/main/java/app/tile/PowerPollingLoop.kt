package app.tile

import app.climate.ui3.LearningController
import com.solnora.climate.tile.PowerTileService
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

suspend fun powerPollingLoop(repository: LearningController, service: PowerTileService) {
    coroutineScope {
        launch {
            powerTileCoroutine(repository, service)
        }

        // Polls beside the collector, and cancelling the scope stops both.
        while (this.coroutineContext.isActive) {
            delay(1000L)
            val snapshot = repository.powerSession.toggleState.value
            // Redraws each second only while a toggle is pending, so "Turning on…" gives way to the
            // unit's state in time.
            if (snapshot != null) {
                service.refreshTile()
            }
        }
    }
}
