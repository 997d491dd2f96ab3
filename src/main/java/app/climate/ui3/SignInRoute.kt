package app.climate.ui3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * The sign-in screen bound to [vm]: sign-in runs [LoginJob], "Forgot password?" runs
 * [ResetPasswordTask]. A message picked by those jobs wins over the sign-in error; the state's own
 * error shows only while idle, with no installations, and when it starts with "sign".
 */
@Composable
fun SignInScreen(vm: AutomationViewModel) {
    val busy by vm.busyState.collectAsStateWithLifecycle()
    val selected by vm.selectedState.collectAsStateWithLifecycle()
    val pending by vm.pendingState.collectAsStateWithLifecycle()
    val loginError by vm.errorState.collectAsStateWithLifecycle()
    val state by vm.unitState.collectAsStateWithLifecycle()
    val error = selected ?: loginError
        ?: state.error?.takeIf { !busy && state.installations.isEmpty() && it.startsWith("sign", ignoreCase = true) }
    SignInScreen(
        busy = busy,
        error = error,
        message = pending,
        onLogin = { email, password -> vm.launchIo { LoginJob(vm, email, password) } },
        onForgot = { email -> vm.launchIo { ResetPasswordTask(vm, email).run() } },
        initialEmail = vm.email,
    )
}
