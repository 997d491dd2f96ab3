/*
 * Asks the cloud client to send a password-reset email and reports the outcome through view-model
 * state. A blank email only sets a prompt in selectedState and makes no call. Otherwise busyState
 * is true for the duration of the call, a success message goes to pendingState, and failures
 * become a readable message in selectedState.
 */
package app.climate.ui3

import app.model.ApiException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.coroutines.cancellation.CancellationException

internal class ResetPasswordTask(
    private val viewModel: AutomationViewModel,
    private val email: String,
) {
    suspend fun run() {
        if (email.isBlank()) {
            viewModel.selectedState.value = "Type your email first, then tap Forgot password"
            return
        }
        viewModel.busyState.value = true
        viewModel.selectedState.value = null
        try {
            viewModel.container.cloudClient.rememberUser(email)
            viewModel.pendingState.value = "Check your inbox: DKN Cloud sent a reset link to $email"
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            viewModel.selectedState.value = errorMessage(error)
        } finally {
            viewModel.busyState.value = false
        }
    }
    /**
     * Cases are checked in order, so the socket exceptions match before the general IOException
     * case they extend.
     */
    private fun errorMessage(error: Exception): String = when (error) {
        is ApiException -> error.message ?: "Something went wrong"
        is UnknownHostException -> "No internet connection"
        is SocketTimeoutException -> "DKN Cloud is not responding"
        is IOException -> "Network problem: ${error.message ?: "connection lost"}"
        else -> error.message ?: error::class.java.simpleName
    }
}
