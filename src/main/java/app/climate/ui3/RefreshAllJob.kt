package app.climate.ui3

internal suspend fun RefreshAllJob(viewModel: AuthViewModel) {
    val learner = viewModel.container.learner
    // Same load, sync and refresh order as sign-in, without signing in.
    learner.loadDevices(); learner.syncDevices(); learner.refreshDevices()
}
