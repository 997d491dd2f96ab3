/*
 * Signs in, then loads, syncs and refreshes the devices in that order, with busyState true for the
 * whole run. Any failure skips the remaining steps and becomes a message in errorState.
 */
package app.climate.ui3

import app.model.ApiException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.coroutines.cancellation.CancellationException

/** Sign-in: signs in, then loads, syncs and refreshes the devices. */
internal suspend fun LoginJob(
    viewModel: AutomationViewModel,
    email: String,
    password: String,
) {
    viewModel.busyState.value = true
    // Cleared first so that an error from an earlier attempt is not shown while this one runs.
    viewModel.errorState.value = null
    viewModel.seedLockedState.value = null
    try {
        val learner = viewModel.container.learner
        learner.signIn(email, password)
        learner.loadDevices()
        learner.syncDevices()
        learner.refreshDevices()
    } catch (e: CancellationException) {
        // Rethrown before the generic catch so that cancelling the coroutine is not reported as a
        // sign-in error.
        throw e
    } catch (e: Exception) {
        // Human-readable wording for the error shown to the user.
        viewModel.errorState.value = when (e) {
            is ApiException -> e.message ?: "Something went wrong"
            is UnknownHostException -> "No internet connection"
            is SocketTimeoutException -> "DKN Cloud is not responding"
            is IOException -> "Network problem: ${e.message ?: "connection lost"}"
            else -> e.message ?: e.javaClass.simpleName
        }
    } finally {
        viewModel.busyState.value = false
    }
}
