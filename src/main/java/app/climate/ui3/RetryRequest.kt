package app.climate.ui3

import app.model.Schedule

internal suspend fun AutomationViewModel.retryRequest(
    deviceKey: String,
    request: Schedule,
    force: Boolean,
) {
    try {
        // The enabled flag is replaced by force. Unlike connectRequest, loading and the previous
        // error are left unchanged.
        container.api.requestInstallation(deviceKey, request.copy(enabled = force))
    } catch (error: Exception) {
        errorState.value = error.errorMessage()
    }
}
