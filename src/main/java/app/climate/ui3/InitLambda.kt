/*
 * Refreshes the container's learner, then refreshes ClimateService with the application.
 */
package app.climate.ui3

import android.app.Application
import widget.ClimateService

internal suspend fun AutomationViewModel.restart() {
    container.learner.refresh()
    ClimateService.refresh(getApplication<Application>())
}
