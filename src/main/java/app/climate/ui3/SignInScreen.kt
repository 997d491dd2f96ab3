/*
 * Draws the sign-in page: a gradient backdrop, then a scrolling column with the app mark, email
 * and password fields, an optional error box and message, the sign-in and forgot-password buttons
 * and a privacy note. The screen keeps the typed email and password in its own saveable state. The
 * caller supplies busy, error and message, and gets the typed values back only through onLogin and
 * onForgot. While busy is true the two fields, the sign-in button and the forgot link are
 * disabled, and nothing here clears busy: it changes only when the caller passes a new value.
 */
package app.climate.ui3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AcUnit
import androidx.compose.material.icons.rounded.Shield
import androidx.compose.material.icons.rounded.Visibility
import androidx.compose.material.icons.rounded.VisibilityOff
import androidx.compose.material.icons.rounded.Thermostat
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.model.DeferredProvider
import app.tasks.MultiLambda

/** The app mark: an AC unit and a thermostat on a blue-to-orange gradient tile. */
@Composable
fun AppLogo(modifier: Modifier = Modifier) {
    // Clipping comes before background so the gradient fills only the rounded 30 dp tile. The
    // caller's modifier sets the tile size; without a size the box wraps the two 38 dp icons,
    // giving 76 by 38 dp.
    Box(
        modifier
            .clip(RoundedCornerShape(30.dp))
            .background(
                Brush.linearGradient(
                    listOf(Color(0xFF1F6FEB), Color(0xFF22B8F0), Color(0xFFF2A41D), Color(0xFFF26B1D)),
                ),
            ),
        contentAlignment = Alignment.Center,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Both icons have a null content description, so accessibility services treat the mark
            // as decorative.
            Icon(Icons.Rounded.AcUnit, contentDescription = null, modifier = Modifier.size(38.dp), tint = Color.White)
            Icon(Icons.Rounded.Thermostat, contentDescription = null, modifier = Modifier.size(38.dp), tint = Color.White)
        }
    }
}

/**
 * Email and password sign-in. [error] shows in an error box (any non-null value, even empty),
 * [message] as centered text below it. The email field starts from [initialEmail].
 */
@Composable
fun SignInScreen(
    busy: Boolean,
    error: String?,
    message: String?,
    onLogin: (String, String) -> Unit,
    onForgot: (String) -> Unit,
    initialEmail: String?,
) {
    // The init function is a DeferredProvider built from initialEmail (an empty string when it is
    // null) and 3, cast to the provider rememberSaveable expects. rememberSaveable calls it only
    // when no saved value exists, so a later initialEmail does not overwrite what was typed.
    val email = rememberSaveable(init = DeferredProvider(initialEmail ?: "", 3) as () -> MutableState<String>)
    val password = rememberSaveable { mutableStateOf("") }
    // Unlike the two saveable fields, this uses plain remember, so after a recreation the restored
    // password is masked again.
    val passwordVisible = remember { mutableStateOf(false) }
    val colors = MaterialTheme.colorScheme
    val typography = MaterialTheme.typography
    // The gradient runs from primaryContainer at y = 0 to background at y = 1400 px; further down,
    // on taller screens, it stays the background color.
    Box(
        Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(colors.primaryContainer, colors.background), 0f, 1400f)),
    ) {
        // Insets are applied before verticalScroll, so the scroll area ends above the system bars
        // and the keyboard and the password field can be scrolled into view. The 28 dp side
        // padding sits inside the scroll.
        Column(
            Modifier
                .fillMaxSize()
                .systemBarsPadding()
                .imePadding()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 28.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(72.dp))
            AppLogo(Modifier.size(96.dp))
            Spacer(Modifier.height(24.dp))
            Text("Climate", style = typography.displaySmall)
            Spacer(Modifier.height(8.dp))
            Text(
                "Sign in with your DKN Cloud account",
                color = colors.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = typography.bodyLarge,
            )
            Spacer(Modifier.height(36.dp))
            // No keyboardActions are set here, so the Next key uses the default action and moves
            // focus on to the password field.
            OutlinedTextField(
                value = email.value,
                onValueChange = { email.value = it },
                modifier = Modifier.fillMaxWidth(),
                enabled = !busy,
                label = { Text("Email") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
                singleLine = true,
                shape = RoundedCornerShape(16.dp),
            )
            Spacer(Modifier.height(12.dp))
            // A blank email or an empty password keeps the button and the keyboard's Go from signing
            // in; a password of spaces is accepted.
            val canSubmit = !busy && email.value.isNotBlank() && password.value.isNotEmpty()
            // canSubmit is recomputed on every recomposition, so the onGo closure below sees the
            // current email, password and busy. When canSubmit is false, Go does nothing, just as
            // the button is disabled.
            OutlinedTextField(
                value = password.value,
                onValueChange = { password.value = it },
                modifier = Modifier.fillMaxWidth(),
                enabled = !busy,
                label = { Text("Password") },
                trailingIcon = {
                    IconButton(onClick = { passwordVisible.value = !passwordVisible.value }) {
                        // The icon shows what a tap will do: VisibilityOff while the password is
                        // readable, Visibility while it is masked.
                        Icon(
                            if (passwordVisible.value) Icons.Rounded.VisibilityOff else Icons.Rounded.Visibility,
                            contentDescription = null,
                        )
                    }
                },
                visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Go),
                keyboardActions = KeyboardActions(onGo = { if (canSubmit) onLogin(email.value, password.value) }),
                singleLine = true,
                shape = RoundedCornerShape(16.dp),
            )
            if (error != null) {
                Spacer(Modifier.height(12.dp))
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(14.dp),
                    color = colors.errorContainer,
                ) {
                    // The error content is a ComposeLambda made from 5, the color scheme and the
                    // error text, invoked at once inside the errorContainer surface.
                    ComposeLambda(5, colors, error)()
                }
            }
            if (message != null) {
                Spacer(Modifier.height(12.dp))
                Text(message, color = colors.primary, textAlign = TextAlign.Center, style = typography.bodyMedium)
            }
            Spacer(Modifier.height(24.dp))
            // The handler is a MultiLambda holding onLogin, the two state objects themselves
            // rather than their current text, and 13, cast to a no-argument function. Whether it
            // can fire depends only on canSubmit.
            Button(
                onClick = MultiLambda(onLogin, email, password, 13) as () -> Unit,
                modifier = Modifier.fillMaxWidth().height(56.dp),
                enabled = canSubmit,
                shape = RoundedCornerShape(18.dp),
            ) {
                // A busy button is also disabled, so the spinner shows on a button that cannot be
                // pressed again.
                if (busy) {
                    CircularProgressIndicator(Modifier.size(22.dp), color = colors.onPrimary, strokeWidth = 2.5.dp)
                } else {
                    Text("Sign in", style = typography.titleMedium)
                }
            }
            // Only busy gates this button, so onForgot receives the email exactly as typed, even
            // when it is blank.
            TextButton(onClick = { onForgot(email.value) }, enabled = !busy) { Text("Forgot password?") }
            Spacer(Modifier.height(32.dp))
            // Inside the Row the text is measured after the icon and spacer, so it wraps within
            // the width that remains.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Rounded.Shield, contentDescription = null, modifier = Modifier.size(16.dp), tint = colors.onSurfaceVariant)
                Spacer(Modifier.width(6.dp))
                Text(
                    "Your password goes only to dkncloudna.com and is stored encrypted on this phone.",
                    color = colors.onSurfaceVariant,
                    style = typography.bodySmall,
                )
            }
            Spacer(Modifier.height(20.dp))
        }
    }
}
