package app.climate.ui3

import app.model.Schedule

internal suspend fun AutomationViewModel.retryRequest(
    deviceKey: String,
    request: Schedule,
    force: Boolean,
) {
    try {
        // The power flag is replaced by force. Unlike connectRequest, loading and the previous
        // error are left unchanged.
        container.api.requestInstallation(deviceKey, request.copy(power = force))
    } catch (error: Exception) {
        errorState.value = error.errorMessage()
    }
}
