/*
 * Signs in through the container's device state and reports progress and errors on the view model.
 * errorState is cleared first and loadingState stays true only during the attempt. onSuccess runs
 * only after signIn returns.
 */
package app.climate.ui3

import app.model.ApiException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

internal class SignInTask(
    private val viewModel: AutomationViewModel,
    private val email: String,
    private val password: String,
    private val onSuccess: ListRemoveAction,
) {
    suspend fun run() {
        viewModel.loadingState.value = true
        viewModel.errorState.value = null
        try {
            viewModel.container.deviceState.signIn(email, password)
            onSuccess()
        } catch (error: Exception) {
            viewModel.errorState.value = errorMessage(error)
        } finally {
            viewModel.loadingState.value = false
        }
    }
    private fun errorMessage(error: Exception): String = when (error) {
        is ApiException -> error.message ?: "Something went wrong"
        is UnknownHostException -> "No internet connection"
        is SocketTimeoutException -> "DKN Cloud is not responding"
        is IOException -> "Network problem: ${error.message ?: "connection lost"}"
        else -> error.message ?: error::class.java.simpleName
    }
}
