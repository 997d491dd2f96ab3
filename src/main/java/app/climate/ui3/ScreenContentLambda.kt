/*
 * A Compose content lambda that stores five untyped slots and a generation tag, and picks its body
 * from the tag on each invoke. Each branch casts the slots to the types it expects, so a caller
 * must fill them to match the generation or a ClassCastException follows. Generation 0 reads
 * view-model flows and shows either the sign-in screen or mainContent with the captured states and
 * snackbar host. Any other generation treats value as an index into the rule list and draws that
 * rule as a full-width button.
 */
package app.climate.ui3

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.MaterialTheme
import app.model.AppSettings
import app.model.ClimateState
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.contentColorFor
import com.solnora.climate.auto.Rule

/** Generation 0: signed-in switch of the screen content; any other: one rule row of a rule list. */
internal class ScreenContentLambda(private val first: Any?, private val second: Any?, private val third: Any?,
    private val fourth: Any?, private val fifth: Any?, private val generation: Int) {
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(scope: Any?, value: Any?) { when (generation) { 0 -> {
        // Only a real Boolean true counts as signed in. Null or any other value shows the sign-in
        // screen.
        val it = java.lang.Boolean.TRUE == value
        if (!it) {
            val vm = first as AutomationViewModel
            val st = third as MutableState<ClimateState>
            // collectAsState subscribes to each flow, so this branch recomposes whenever busy,
            // selection, pending message or error changes.
            val busy by vm.busyState.collectAsState()
            val selected by vm.selectedState.collectAsState()
            val pending by vm.pendingState.collectAsState()
            val failed by vm.errorState.collectAsState()
            // The shown error is picked in order: selected first, then failed, then the state's
            // own error. The state's error is kept only when not busy, when there are no
            // installations and when it starts with "sign" in any case. For example, "Sign-in
            // expired" with an empty list is shown, but it is hidden while busy.
            val swErr = selected ?: failed ?: (st.value.error?.takeIf { !busy && st.value.installations.isEmpty() && it.startsWith("sign", ignoreCase = true) })
            // remember(vm) keeps the same login and forgot references across recompositions for
            // one view model.
            SignInScreen(busy = busy, error = swErr,
                message = pending,
                onLogin = remember(vm) { vm::login },
                onForgot = remember(vm) { vm::forgot },
                initialEmail = vm.email)
        } else mainContent(first as AutomationViewModel, (third as MutableState<ClimateState>).value, (fourth as MutableState<AppSettings>).value, (fifth as MutableState<Map<*, *>>).value, second as SnackbarHostState) }
        else -> { val rules = first as List<Rule>; val it = rules[(value as Int)]
// Slot three holds the click callback and slot five holds the label text. Slot two is a list
// searched for this rule to get its pressScale index, which is -1 when the rule is absent.
val onClick = third as (Rule) -> Unit; val dayNames = fifth as String
val shape = ButtonDefaults.shape
// Enabled rules use the primary color and disabled rules use surfaceVariant. The text color comes
// from contentColorFor so it stays readable on either.
val containerColor = if (it.enabled) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surfaceVariant
val contentColor = contentColorFor(containerColor)
Button(
    onClick = { onClick(it) },
    modifier = Modifier.fillMaxWidth().pressScale((second as List<*>).indexOf(it)),
    true,
    shape = shape,
    colors = ButtonDefaults.buttonColors(
        containerColor = containerColor,
        contentColor = contentColor,
        disabledContainerColor = Color.Unspecified,
        disabledContentColor = contentColor.copy(alpha = 0.38f)),
    null
) {
    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
        // The fixed 88dp width lines up the setpoint and mode columns across rows. A disabled
        // rule's label gets "  (off)" added.
        Column(modifier = Modifier.width(88.dp)) { Text(if (it.enabled) dayNames else dayNames + "  (off)") }
        Column(modifier = Modifier) { Text(formatPreset(it.setpoint)) }
        Column(modifier = Modifier) { Text(formatMode(it.mode)) }
    }
}
}
    } }
}
