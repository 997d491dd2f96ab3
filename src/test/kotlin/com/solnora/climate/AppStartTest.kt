package com.solnora.climate

import androidx.work.impl.WorkManagerImpl
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.concurrent.thread

/** The app's start: ClimateApp, then MainActivity, shows its first screen; the start schedules its unique
 *  work. Also the README's start command. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest : AppTest() {
    @Test
    fun theAppStartsOnItsSignInScreen() {
        val activity = launch().get()
        val shown = texts(activity)
        println("First screen: " + shown.joinToString(" | "))
        screenshot(activity, File("target/screenshots/first-screen.png"))
        assertTrue(shown.toString(), shown.any { it.contains("Sign in") })
        val db = WorkManagerImpl.getInstance(activity).workDatabase
        var work = emptyList<String>()
        // Room reads off the main thread.
        waitFor { thread { work = db.workSpecDao().getAllUnfinishedWork().flatMap { db.workNameDao().getNamesForWorkSpecId(it) } }.join(); work.size >= 2 }
        println("Unique work enqueued: " + work.sorted().joinToString(", "))
        assertTrue(work.toString(), work.containsAll(listOf("climate-update-check", "climate-monitor")))
    }
}
