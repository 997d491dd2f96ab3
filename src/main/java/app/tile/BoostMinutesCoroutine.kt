/*
 * Collects automation.boostMinutes into a MacPredicate built from the service and 1, suspending
 * while it collects.
 */
package app.tile

import app.climate.ui3.LearningController
import com.solnora.climate.tile.BoostTileService

suspend fun boostMinutesCoroutine(repository: LearningController, service: BoostTileService) {
    val automation = repository.automation
    val collector = MacPredicate(service, 1)
    automation.boostMinutes.collect(collector)
}
