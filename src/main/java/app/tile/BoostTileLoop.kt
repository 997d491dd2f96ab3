/*
 * Starts the hour and minutes collectors as children, then refreshes the tile every 15 seconds
 * until cancelled; coroutineScope returns only once the loop and both children have finished.
 */
package app.tile

import app.climate.ui3.LearningController
import com.solnora.climate.tile.BoostTileService
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

suspend fun boostTileLoop(repository: LearningController, service: BoostTileService) {
    coroutineScope {
        launch {
            boostHourCoroutine(repository, service)
        }
        
        launch {
            boostMinutesCoroutine(repository, service)
        }

        while (coroutineContext.isActive) {
            delay(15000L)
            service.refreshTile()
        }
    }
}
