/*
 * Robolectric tests drive the app's updater through UpdateManager, a process-wide object whose
 * checked flag, download job and state flow carry over from one test to the next. Each test starts
 * a check either by launching the app, which raises the offer dialog, or by calling
 * UpdateManager.check, then polls with waitFor until the dialog texts, the download state or the
 * installer's sessions reach what it expects. The tamper test switches the update server's tamper
 * flag around its body, and the Later test reads the snooze time back from the updater's
 * preferences.
 */
package com.solnora.climate

import android.content.pm.PackageInstaller
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import app.climate.ui3.SystemSettingsAction
import app.update.DownloadState
import app.update.Failed
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import updater.UpdateManager
import java.io.File

/** In-app update: the start offers a newer version, it is downloaded, verified and installed; a tampered one is refused; Later snoozes it. */
class UpdateTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication() as ClimateApp

    private var checked = false

    /** The updater lives as long as the process: each test starts it as a new process does, and leaves it as found. */
    @Before
    fun freshUpdater() {
        checked = UpdateManager.checkedThisProcess
        UpdateManager.checkedThisProcess = false
    }

    @After
    fun noOffer() {
        UpdateManager.checkedThisProcess = checked
        // The job is cancelled before the state is reset, so a download still running is stopped
        // before its state goes back to Idle and the dialog to none.
        UpdateManager.downloadJob?.cancel()
        UpdateManager.state.update { it.copy(dialog = null, download = DownloadState.Idle) }
    }

    private fun dialogTexts() = dialogNodes().flatMap { it.ownTexts() }

    @Test
    fun theStartOffersANewerVersionThatIsDownloadedVerifiedAndInstalled() {
        val finished = mutableListOf<Boolean>()
        // The callback collects each session's success flag on the main looper, so the wait
        // further down can compare the whole list with one successful finish.
        app.packageManager.packageInstaller.registerSessionCallback(object : PackageInstaller.SessionCallback() {
            override fun onCreated(sessionId: Int) {}
            override fun onBadgingChanged(sessionId: Int) {}
            override fun onActiveChanged(sessionId: Int, active: Boolean) {}
            override fun onProgressChanged(sessionId: Int, progress: Float) {}
            override fun onFinished(sessionId: Int, success: Boolean) { finished += success }
        }, Handler(Looper.getMainLooper()))
        val controller = launch()
        // On failure the message lists the texts the dialog did show.
        assertTrue(dialogTexts().toString(), waitFor { "Climate 2.2 is ready. You have 2.1." in dialogTexts() })
        clickInDialog("Update")
        // Without the permission to install apps its settings open; the install goes on back in the app.
        assertTrue(waitFor { UpdateManager.state.value.download is DownloadState.DownloadedApk })
        // The settings screen is opened right after, on the download's thread.
        val started = mutableListOf<String?>()
        assertTrue(started.toString(), waitFor {
            // Each poll drains every activity started so far into started, which the failure
            // message prints.
            generateSequence { shadowOf(app).nextStartedActivity }.mapTo(started) { it.action }
            Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES in started
        })
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        // Pausing and resuming plays the return from the settings screen, after the permission was
        // granted on the line before.
        controller.pause().resume()
        assertTrue(waitFor { finished == listOf(true) })
        // single() also fails if more than one session was opened.
        assertEquals(app.packageName, app.packageManager.packageInstaller.allSessions.single().appPackageName)
    }

    @Test
    fun aTamperedDownloadIsRefused() {
        update.setTamper(true)
        try {
            // Counting requests first lets the wait below tell this check's manifest fetch from
            // earlier ones.
            val asked = update.manifestRequestCount()
            UpdateManager.check(app, manual = true)
            assertTrue(waitFor { update.manifestRequestCount() > asked && !UpdateManager.state.value.checking })
            shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
            SystemSettingsAction(app, 4)()
            // isCompleted is also true for a cancelled job, so the outcome is read from the state
            // next.
            assertTrue(waitFor { UpdateManager.downloadJob?.isCompleted == true })
            val failed = UpdateManager.state.value.download
            assertTrue(failed.toString(), failed is Failed && failed.reason.contains("checksum"))
            assertFalse(File(app.cacheDir, "updates/climate-v14.apk").exists())
            assertTrue(app.packageManager.packageInstaller.allSessions.isEmpty())
        } finally {
            // The flag is kept by the update server that all tests share, so it is turned off even
            // when an assertion fails.
            update.setTamper(false)
        }
    }

    @Test
    fun laterSnoozesTheVersionForADayUnlessTheCheckIsAskedFor() {
        launch()
        assertTrue(waitFor { "Later" in dialogTexts() })
        clickInDialog("Later")
        assertTrue(waitFor { dialogTexts().isEmpty() })
        val until = UpdateManager.prefs(app).prefs.getLong("snoozed_until", 0L) - System.currentTimeMillis()
        // snoozed_until minus now must lie in 82,800,000..86,400,000 ms (23 h to 24 h); the hour
        // of slack below 24 h allows for the time passed since the click.
        assertTrue(until.toString(), until in 23 * 3_600_000L..24 * 3_600_000L)
        // join() waits for the automatic check to end, so the dialog is not found empty merely
        // because the check had not yet run.
        runBlocking { UpdateManager.check(app, manual = false).join() }
        assertTrue(dialogTexts().isEmpty())
        runBlocking { UpdateManager.check(app, manual = true).join() }
        assertTrue(waitFor { "Later" in dialogTexts() })
    }
}
