package app.climate.ui3

import app.ClimateService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Waits 1.2 seconds and then calls sendAll once for the owner's app.
 */
class DelayedStartCoroutine(val owner: LearningController) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(timeMillis = 1200L)
        ClimateService.sendAll(app = this@DelayedStartCoroutine.owner.app)
    }
}
