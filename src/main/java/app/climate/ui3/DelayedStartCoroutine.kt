package app.climate.ui3

import widget.ClimateService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Waits 1.2 seconds and then refreshes the widgets and tiles once for the owner's app.
 */
class DelayedStartCoroutine(val owner: LearningController) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(timeMillis = 1200L)
        ClimateService.refresh(this@DelayedStartCoroutine.owner.app)
    }
}
