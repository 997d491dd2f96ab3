package com.solnora.climate

import android.service.quicksettings.Tile
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.glance.action.actionParametersOf
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.action.ActionCallback
import app.climate.ui3.SystemSettingsAction
import app.crash.CrashHandler
import app.crash.CrashReportTask
import app.model.SettingsStore
import app.sync2.FirestoreValues
import app.sync2.SignInSyncCoroutine
import app.theme.ThemeMode
import app.update.Failed
import app.update.Installing
import com.solnora.climate.tile.PowerTileService
import com.solnora.climate.widget.TempUpAction
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowChoreographer
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.CloudStandIn
import updater.UpdateManager
import widget.ClimateService
import java.io.File
import java.security.MessageDigest

/** J25 the power tile signed out, J28 the crash report is sent on the next start. */
class SurfacesTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication() as ClimateApp

    @Test
    fun thePowerTileAsksToSignInWhileSignedOut() {
        val sent = cloud.events().size
        val service = Robolectric.buildService(PowerTileService::class.java).create().get().apply { onStartListening(); onClick() }
        val tile = service.qsTile
        assertEquals("Sign in", tile.subtitle)
        assertEquals(Tile.STATE_UNAVAILABLE, tile.state)
        assertEquals(sent, cloud.events().size)
        service.onStopListening()
    }

    @Test
    fun aCrashIsSentOnTheNextStart() {
        CrashHandler({ _, _ -> }, app).uncaughtException(Thread.currentThread(), IllegalStateException("boom"))
        runBlocking { CrashReportTask(app)(this) }
        assertTrue(feedback.reports().toString(), feedback.reports().toString().contains("boom"))
    }
}
