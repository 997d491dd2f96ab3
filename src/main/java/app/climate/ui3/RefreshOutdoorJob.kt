package app.climate.ui3

internal suspend fun RefreshOutdoorJob(viewModel: AuthViewModel) {
    // This refresh is marked as automatic, not as one the user asked for.
    viewModel.automation.refreshOutdoor(manual = false)
}
