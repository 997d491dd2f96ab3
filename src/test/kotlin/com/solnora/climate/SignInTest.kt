package com.solnora.climate

import org.junit.Assert.assertTrue
import org.junit.Test

/** J1 sign in (and a wrong password), J4 homes and units, J5 the unit's live state. */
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
}
