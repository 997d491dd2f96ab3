package com.solnora.climate

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The app's start (issue 2): ClimateApp, then MainActivity, shows its first screen. Also the README's start command. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest : AppTest() {
    @Test
    fun theAppStartsOnItsSignInScreen() {
        val activity = launch().get()
        val shown = texts(activity)
        println("First screen: " + shown.joinToString(" | "))
        screenshot(activity, File("target/screenshots/first-screen.png"))
        assertTrue(shown.toString(), shown.any { it.contains("Sign in") })
    }
}
