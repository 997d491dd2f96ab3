/*
 * Checks that the crash handler, given an uncaught exception, writes its text to
 * diag/last-crash.txt under the app's files directory and then passes the same exception on to the
 * handler it was built with.
 */
package com.solnora.climate

import org.robolectric.RuntimeEnvironment
import app.crash.CrashHandler
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CrashReportTest {
    @Test
    fun aCrashIsWrittenForTheNextStartAndHandedOn() {
        val context = RuntimeEnvironment.getApplication()
        var handedOn: Throwable? = null
        val crash = IllegalStateException("boom")
        // The lambda records whatever it is handed, so the test can check that the crash reaches
        // the next handler.
        CrashHandler({ _, e -> handedOn = e }, context).uncaughtException(Thread.currentThread(), crash)
        val text = File(context.filesDir, "diag/last-crash.txt").readText()
        assertTrue(text.contains("IllegalStateException: boom"))
        assertSame(crash, handedOn)
    }
}
