package app.climate.ui3

import app.model.Schedule
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun AutomationViewModel.retryRequest(
    deviceKey: String,
    request: Schedule,
    force: Boolean,
) {
    try {
        // The enabled flag is replaced by force. Unlike connectRequest, loading and the previous
        // error are left unchanged.
        container.api.requestInstallation(deviceKey, request.copy(enabled = force))
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        errorState.value = error.errorMessage()
    }
}
