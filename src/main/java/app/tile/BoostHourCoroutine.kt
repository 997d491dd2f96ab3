/*
 * Collects automation.boostState into a MacPredicate built from the service and 0, suspending
 * while it collects.
 */
package app.tile

import app.climate.ui3.LearningController
import com.solnora.climate.tile.BoostTileService

suspend fun boostHourCoroutine(repository: LearningController, service: BoostTileService) {
    val automation = repository.automation
    val collector = MacPredicate(service, 0)
    automation.boostState.collect(collector)
}
