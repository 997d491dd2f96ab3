/*
 * Sends an installation request through the container's API while driving the view model's loading
 * and error states, and maps exceptions to messages for the error state.
 */
package app.climate.ui3

import app.model.ApiException
import app.model.Schedule
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun AutomationViewModel.connectRequest(
    deviceKey: String,
    request: Schedule,
    onSuccess: () -> Unit,
) {
    loadingState.value = true
    // Clearing the previous error first means a success leaves no stale message behind.
    errorState.value = null
    try {
        container.api.requestInstallation(deviceKey, request)
        onSuccess()
    } catch (error: CancellationException) {
        // Cancellation is rethrown so the coroutine still stops; the generic catch below would
        // otherwise turn it into an error message.
        throw error
    } catch (error: Exception) {
        errorState.value = error.errorMessage()
    } finally {
        loadingState.value = false
    }
}

/**
 * Order matters: UnknownHostException and SocketTimeoutException are IOExceptions, so they must
 * come first; example, a timeout yields the not-responding text, not the network-problem one.
 */
internal fun Exception.errorMessage(): String = when (this) {
    is ApiException -> message ?: "Something went wrong"
    is UnknownHostException -> "No internet connection"
    is SocketTimeoutException -> "DKN Cloud is not responding"
    is IOException -> "Network problem: ${message ?: "connection lost"}"
    else -> message ?: javaClass.simpleName
}
