package com.solnora.climate

import android.service.quicksettings.Tile
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.glance.action.ActionParameters
import androidx.work.WorkManager
import com.solnora.climate.tile.BoostTileService
import com.solnora.climate.widget.ClimateWidgetReceiver
import com.solnora.climate.widget.PowerAction
import com.solnora.climate.widget.BoostAction
import com.solnora.climate.widget.PresetAction
import com.solnora.climate.auto.Automation
import android.service.quicksettings.TileService
import org.junit.After
import org.junit.Before
import kotlin.concurrent.thread
import androidx.glance.action.actionParametersOf
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.action.ActionCallback
import app.crash.CrashHandler
import app.crash.CrashReportTask
import com.solnora.climate.tile.PowerTileService
import com.solnora.climate.widget.TempDownAction
import com.solnora.climate.widget.TempUpAction
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import widget.ClimateService

/**
 * The app-widget id the shadow manager binds, also used to look up the Glance id that actions run
 * against.
 */
private const val WIDGET = 7

/** The tiles (signed out, power, offline, boost), the widget and its buttons, the crash report is sent on the next start. */
class SurfacesTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication() as ClimateApp

    @Test
    fun thePowerTileAsksToSignInWhileSignedOut() {
        val sent = cloud.events().size
        // Calls onStartListening before onClick, in the order the system uses; no sign-in has
        // happened in this test.
        val service = Robolectric.buildService(PowerTileService::class.java).create().get().apply { onStartListening(); onClick() }
        val tile = service.qsTile
        assertEquals("Sign in", tile.subtitle)
        assertEquals(Tile.STATE_UNAVAILABLE, tile.state)
        assertEquals(sent, cloud.events().size)
        service.onStopListening()
    }

    // ---- the home-screen widget, the quick-settings tiles, signed in ----

    private val mac = "ac:de:48:00:11:01" // "Living room", the first unit: on, Cool 74 °F (step 1), room 77
    private lateinit var saved: Map<String, Any?>

    @Before
    fun keepUnit() {
        saved = cloud.unitState(mac)
    }

    /** The unit is shared by every test. */
    @After
    fun restoreUnit() {
        cloud.setUnitValues(mac, saved)
    }

    /**
     * The preferences the widget and tiles read the unit from; tests poll its "mac" and "power"
     * keys to know it has caught up.
     */
    private val cache get() = app.getSharedPreferences("widget_cache", Context.MODE_PRIVATE)

    /** Signs in through the app's screen and waits for the unit's state. */
    private fun signedIn() {
        val activity = homeScreen()
        assertTrue(waitFor { "Cool" in texts(activity) })
    }

    /** The texts the widget's views show on the home screen. */
    private fun widgetTexts(): List<String> {
        // Walks the view tree depth first, collecting each TextView's text in drawing order.
        fun texts(v: View): List<String> = (if (v is TextView) listOf(v.text.toString()) else emptyList()) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList())
        // getViewFor gives null while nothing is drawn for the id; the empty list then lets
        // waitFor keep polling.
        return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(WIDGET)?.let(::texts) ?: emptyList()
    }

    /** Places the widget as a launcher would (once) and sends it the system's update broadcast. */
    private fun updateWidget() {
        val manager = AppWidgetManager.getInstance(app)
        val provider = ComponentName(app, ClimateWidgetReceiver::class.java)
        // Installs the provider and binds the id only while the id is unbound, so a later call
        // just resends the update broadcast.
        if (WIDGET !in manager.getAppWidgetIds(provider)) {
            shadowOf(manager).addInstalledProvider(AppWidgetProviderInfo().apply { this.provider = provider })
            shadowOf(manager).bindAppWidgetId(WIDGET, provider)
        }
        // The broadcast is aimed at the receiver by component and names only id 7.
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(WIDGET)))
    }

    /** Runs a widget action as Glance does, off the main thread while the main looper goes on. */
    private fun act(callback: ActionCallback, parameters: ActionParameters = actionParametersOf()) {
        // Written by the worker thread and polled here: null until the callback ends, then its
        // success or its failure.
        var done: Result<Unit>? = null
        val id = GlanceAppWidgetManager(app).getGlanceIdBy(WIDGET)
        // Blocking the test thread on the callback instead would stop waitFor from polling until
        // the callback returned.
        thread { done = runCatching { runBlocking { callback.onAction(app, id, parameters) } } }
        assertTrue(waitFor(60_000) { done != null })
        // Rethrows whatever the callback threw, so the test fails with the callback's own
        // exception.
        done!!.getOrThrow()
    }

    private fun unit(key: String): Any? = cloud.unitState(mac)[key]

    @Test
    fun theWidgetShowsTheUnitAndItsPlusButtonRaisesTheSetpoint() {
        signedIn()
        updateWidget()
        // The empty cache counts as stale: the widget's own refresh fills it with the unit it draws.
        assertTrue(waitFor(60_000) { cache.getString("mac", null) == mac })
        val snap = ClimateService.snapshot(app)
        // Compares the four fields as one list, so a failure prints all of them together.
        assertEquals(listOf("Living room", 77.0, 74.0, true), listOf(snap.name, snap.room, snap.setpoint, snap.power))
        // Placed without a size, the widget draws its smallest form: the room's temperature.
        assertTrue(widgetTexts().toString(), waitFor(30_000) { "77\u00b0" in widgetTexts() })
        act(TempUpAction())
        assertTrue(waitFor { unit("setpoint_air_cool") == 75L })
    }

    @Test
    fun theWidgetsMinusButtonWorksTwiceInARow() {
        signedIn()
        updateWidget()
        assertTrue(waitFor(60_000) { cache.getString("mac", null) == mac })
        act(TempDownAction())
        assertTrue(waitFor { unit("setpoint_air_cool") == 73L })
        // The send has ended: the widget no longer shows it sending, so the next tap sends too.
        act(TempDownAction())
        // A second minus from 73 gives 72; it reaches the unit only if the first send no longer
        // blocks it.
        assertTrue(waitFor { unit("setpoint_air_cool") == 72L })
        // The snapshot must show the send finished and the new setpoint, 72.0, together.
        assertTrue(waitFor { ClimateService.snapshot(app).let { !it.sending && it.setpoint == 72.0 } })
    }

    @Test
    fun theWidgetShowsTheBoostsSetpoint() {
        signedIn()
        updateWidget()
        assertTrue(waitFor(60_000) { cache.getString("mac", null) == mac })
        var started: Any? = null
        // startBoost is a suspend call, so it runs on its own thread; started stays null until it
        // returns.
        thread { started = runBlocking { app.graph.automation.startBoost() } }
        // Boost drives the cool setpoint to 64, which the widget's snapshot must then show as
        // 64.0.
        assertTrue(waitFor(30_000) { started != null && unit("setpoint_air_cool") == 64L })
        assertTrue(waitFor { ClimateService.snapshot(app).setpoint == 64.0 })
    }

    @Test
    fun theWidgetsPowerBoostAndPresetButtonsAct() {
        // Boost and preset are queued as unique WorkManager work named "act-" plus the action, so
        // the test checks the queue, not the unit.
        fun queued(act: String) = WorkManager.getInstance(app).getWorkInfosForUniqueWork("act-$act").get().isNotEmpty()
        signedIn()
        updateWidget()
        assertTrue(waitFor(60_000) { cache.getString("mac", null) == mac })
        act(PowerAction())
        // Power acts on the unit directly: it was on, so one press turns it off.
        assertTrue(waitFor { unit("power") == false })
        act(BoostAction())
        act(PresetAction(), actionParametersOf(PresetAction.PRESET_KEY to "night"))
        assertTrue(queued(Automation.ACT_BOOST_TOGGLE) && queued("preset:night"))
    }

    private fun tile(service: Class<out TileService>) =
        Robolectric.buildService(service).create().get().apply { onStartListening() }

    @Test
    fun thePowerTileTurnsTheUnitOn() {
        // Set before sign-in, so the tile starts from an off unit.
        cloud.setUnitValue(mac, "power", false)
        signedIn()
        val tile = tile(PowerTileService::class.java)
        tile.onClick()
        // Right after the click, the tile shows the pending state before the unit has answered.
        assertEquals("Turning on\u2026", "${tile.qsTile.subtitle}")
        assertTrue(waitFor { unit("power") == true })
        // Once the unit reports on, the subtitle becomes mode and setpoint: Cool at 74.
        assertTrue("${tile.qsTile.subtitle}", waitFor(20_000) { tile.qsTile.subtitle == "Cool \u00b7 74\u00b0" })
        assertEquals(Tile.STATE_ACTIVE, tile.qsTile.state)
        tile.onStopListening()
    }

    @Test
    fun thePowerTileShowsTheUnitOnAtSignInAndItsFirstTapTurnsItOff() {
        signedIn()
        // The cache takes the unit in as its state arrives at sign-in: the tile shows it from the start.
        assertTrue(waitFor { cache.getBoolean("power", false) })
        val tile = tile(PowerTileService::class.java)
        assertEquals("Cool \u00b7 74\u00b0", "${tile.qsTile.subtitle}")
        assertEquals(Tile.STATE_ACTIVE, tile.qsTile.state)
        tile.onClick()
        assertEquals("Turning off\u2026", "${tile.qsTile.subtitle}")
        assertTrue(waitFor { unit("power") == false })
        tile.onStopListening()
    }

    @Test
    fun thePowerTileSaysOfflineWhenTheUnitIsOffline() {
        // Both values are set before sign-in: the unit is off and not connected.
        cloud.setUnitValues(mac, mapOf("power" to false, "isConnected" to false))
        signedIn()
        val tile = tile(PowerTileService::class.java)
        tile.onClick()
        assertTrue("${tile.qsTile.subtitle}", waitFor(20_000) { tile.qsTile.subtitle == "Offline" })
        assertEquals(Tile.STATE_UNAVAILABLE, tile.qsTile.state)
        // The click on the offline unit's tile left its power off.
        assertEquals(false, unit("power"))
        tile.onStopListening()
    }

    @Test
    fun theBoostTileStartsBoost() {
        signedIn()
        val tile = tile(BoostTileService::class.java)
        assertEquals(Tile.STATE_INACTIVE, tile.qsTile.state)
        tile.onClick()
        // boostState stays null until a boost has started.
        assertTrue(waitFor(30_000) { app.graph.automation.boostState.value != null })
        assertTrue("${tile.qsTile.subtitle}", waitFor(20_000) { tile.qsTile.subtitle.startsWith("Until ") })
        assertEquals(Tile.STATE_ACTIVE, tile.qsTile.state)
        tile.onStopListening()
    }

    @Test
    fun aCrashIsSentOnTheNextStart() {
        // Passes a no-op as the first argument, so only the app's own handling of the uncaught
        // exception runs.
        CrashHandler({ _, _ -> }, app).uncaughtException(Thread.currentThread(), IllegalStateException("boom"))
        runBlocking { CrashReportTask(app)(this) }
        assertTrue(feedback.reports().toString(), feedback.reports().toString().contains("boom"))
    }
}
