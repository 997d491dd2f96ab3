package app.climate.ui3

import com.solnora.climate.auto.Geo

/** Saves the current location as home; turns leave mode on again when it is enabled.
 * Reports success through [fn]. */
internal suspend fun saveHomeCoroutine(viewModel: AutomationViewModel, fn: (Boolean) -> Unit) {
    val point = Geo.currentLocation(viewModel.getApplication())
    // With no location fix, nothing is saved and fn gets false.
    if (point == null) {
        viewModel.container.notifier.showMessage("Couldn't get your location. Try again outside or with location on.")
        fn(false); return
    }
    viewModel.automation.setHome(point.first.toDouble(), point.second.toDouble())
    // Leave mode is re-applied only when it is already enabled, so a disabled leave mode stays
    // off.
    if (viewModel.automation.leaveEnabled.value) viewModel.automation.setLeave(true)
    viewModel.container.notifier.showMessage("Home location saved")
    fn(true)
}
