/*
 * Launches the app signed out and drives its sign-in screen through the semantics tree. A correct
 * sign-in must bring up the first unit's name and the "Live" marker. A wrong password must show
 * the error text. An IME action on the password field, with no password typed, must show no error
 * within three seconds.
 */
package com.solnora.climate

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.CloudStandIn

/** Sign in (and a wrong password), homes and units, the unit's live state. */
class SignInTest : AppTest() {
    @Test
    fun signingInShowsTheHomesUnitsLive() {
        val activity = launch().get()
        signIn(activity)
        assertTrue(waitFor { texts(activity).any { it.contains("Living room") } })
        assertTrue(texts(activity).toString(), waitFor { texts(activity).any { it == "Live" } })
    }

    @Test
    fun aWrongPasswordIsShownAsAnError() {
        val activity = launch().get()
        signIn(activity, password = "wrong")
        assertTrue(texts(activity).toString(), waitFor { texts(activity).any { it.contains("Invalid email or password") } })
    }

    @Test
    fun theKeyboardsGoWithoutAPasswordSignsNothingIn() {
        val activity = launch().get()
        type(activity, "Email", CloudStandIn.DEFAULT_EMAIL)
        // Picks the first node that has an IME action and whose subtree holds the text Password,
        // then fires that action as the keyboard's Go key would.
        val password = nodes(activity).first { it.config.getOrNull(SemanticsActions.OnImeAction) != null && it.all().any { n -> "Password" in n.ownTexts() } }
        password.config[SemanticsActions.OnImeAction].action!!.invoke()
        assertFalse(waitFor(3_000) { texts(activity).any { it.contains("Invalid email or password") } })
    }
}
