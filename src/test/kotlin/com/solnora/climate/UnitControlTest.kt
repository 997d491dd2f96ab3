package com.solnora.climate

import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.CloudStandIn

/** Forgot password, sign out, live state, the unit's controls on the home screen, a locked control, an offline unit, the token renewal. */
class UnitControlTest : AppTest() {
    private val mac = "ac:de:48:00:11:01" // "Living room": °F, cool at 74 (64..86, step 1), fan Auto, emergency heat
    private lateinit var saved: Map<String, Any?>

    @Before
    fun keepUnit() { saved = cloud.unitState(mac) }

    /** The stand-in's units are shared by every test: this one's changes are undone. */
    @After
    fun restoreUnit() { cloud.setUnitValues(mac, saved) }

    private fun home(): MainActivity = homeScreen().also { assertTrue(waitFor { "Cool" in texts(it) }) }

    private fun unit(key: String): Any? = cloud.unitState(mac)[key]

    private fun SemanticsNode.descriptions(): List<String> =
        (config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList()) + children.flatMap { it.descriptions() }

    /** Taps the clickable element whose icon is described as [description], or the switch when null. */
    private fun tap(activity: MainActivity, description: String?) {
        val node = nodes(activity).last {
            it.config.getOrNull(SemanticsActions.OnClick) != null &&
                (if (description == null) it.config.getOrNull(SemanticsProperties.ToggleableState) != null else description in it.descriptions())
        }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    @Test
    fun forgotPasswordSendsTheResetLink() {
        val activity = launch().get()
        type(activity, "Email", CloudStandIn.DEFAULT_EMAIL)
        click(activity, "Forgot password?")
        assertTrue(waitFor { CloudStandIn.DEFAULT_EMAIL in cloud.rememberRequests() })
        assertTrue(texts(activity).toString(), waitFor { texts(activity).any { it.startsWith("Check your inbox") } })
    }

    @Test
    fun forgotPasswordWithoutAKnownEmailSaysWhy() {
        val activity = launch().get()
        click(activity, "Forgot password?")
        assertTrue(texts(activity).toString(), waitFor { "Type your email first, then tap Forgot password" in texts(activity) })
        type(activity, "Email", "nobody@example.com")
        click(activity, "Forgot password?")
        assertTrue(texts(activity).toString(), waitFor { "No account with that email" in texts(activity) })
    }

    @Test
    fun signingOutWipesTheSessionAndShowsTheSignInScreen() {
        val activity = home()
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("secure_session", Context.MODE_PRIVATE)
        assertTrue(prefs.contains("t") && prefs.contains("p"))
        click(activity, "Settings")
        assertTrue(texts(activity).toString(), waitFor { "Sign out" in texts(activity) })
        click(activity, "Sign out")
        assertTrue(texts(activity).toString(), waitFor { "Forgot password?" in texts(activity) })
        // Tokens and the credentials of the silent re-login are gone: a new launch starts signed out.
        assertTrue(prefs.all.toString(), prefs.all.isEmpty())
    }

    @Test
    fun aChangeTheUnitReportsShowsOnTheHomeScreen() {
        val activity = home()
        cloud.setUnitValue(mac, "setpoint_air_cool", 79)
        assertTrue(texts(activity).toString(), waitFor { "79°" in texts(activity) })
    }

    @Test
    fun powerTurnsTheUnitOff() {
        val activity = home()
        click(activity, "On")
        assertTrue(waitFor { unit("power") == false })
        assertTrue(texts(activity).toString(), waitFor { "Off" in texts(activity) })
    }

    /** Off and with no room reading, the dial shows the unit's degrees, with no sync badge in their place. */
    @Test
    fun anOffUnitWithoutARoomReadingShowsItsDegrees() {
        cloud.setUnitValues(mac, mapOf("power" to false, "local_temp" to null, "work_temp" to null))
        val activity = home()
        assertTrue(texts(activity).toString(), waitFor { "\u00b0F" in texts(activity) })
    }

    @Test
    fun modeOffersOnlyTheUnitsModes() {
        val activity = home()
        cloud.setUnitValue(mac, "mode_available", listOf(2, 3))
        assertTrue(texts(activity).toString(), waitFor { "Dry" !in texts(activity) })
        click(activity, "Heat")
        assertTrue(waitFor { unit("mode") == 3L })
        assertTrue(texts(activity).toString(), waitFor { "68°" in texts(activity) }) // the heat setpoint
    }

    @Test
    fun quickRaisesSendOneDebouncedSetpoint() {
        val activity = home()
        val before = cloud.events().size
        tap(activity, "Raise")
        tap(activity, "Raise")
        assertTrue(waitFor { unit("setpoint_air_cool") == 76L })
        Thread.sleep(1500)
        assertEquals(listOf(76.0), setpointsSent(before))
        assertTrue(texts(activity).toString(), waitFor { "76°" in texts(activity) })
    }

    /** A raise that comes as the last one's wait ends, while its save waits for the manager, is still sent. */
    @Test
    fun aRaiseAsTheLastOnesWaitEndsIsStillSent() {
        val activity = home()
        val before = cloud.events().size
        synchronized((RuntimeEnvironment.getApplication() as ClimateApp).graph.deviceManager) {
            tap(activity, "Raise")
            Thread.sleep(1500)
            tap(activity, "Raise")
        }
        assertTrue(waitFor { unit("setpoint_air_cool") == 76L })
        assertEquals(76.0, setpointsSent(before).last(), 0.0)
    }

    /** The unit reports Celsius with half steps (18..30): a step is half a degree, and no step goes past the range. */
    @Test
    fun aSetpointIsKeptToTheUnitsStepAndRange() {
        val activity = home()
        cloud.setUnitValues(mac, mapOf("units" to 0, "setpoint_step" to true, "setpoint_air_cool" to 24, "range_sp_cool_air_min" to 18, "range_sp_cool_air_max" to 30))
        assertTrue(texts(activity).toString(), waitFor { "24°" in texts(activity) })
        val before = cloud.events().size
        tap(activity, "Lower")
        assertTrue(waitFor { unit("setpoint_air_cool") == 23.5 })
        cloud.setUnitValue(mac, "setpoint_air_cool", 29.8)
        assertTrue(waitFor { "29.8°" in texts(activity) })
        tap(activity, "Raise")
        assertTrue(waitFor { setpointsSent(before).size == 2 })
        assertEquals(listOf(23.5, 30.0), setpointsSent(before))
    }

    /** A tap on the dial straight above its centre picks the middle of its 270° track: 75 in 64..86. */
    @Test
    fun aTapOnTheDialSendsTheSetpointUnderTheFinger() {
        val activity = home()
        assertTrue(waitFor { "74°" in texts(activity) })
        val before = cloud.events().size
        val value = nodes(activity).first { "74°" in it.ownTexts() }.boundsInWindow
        val y = value.center.y - 50 * activity.resources.displayMetrics.density
        val down = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, value.center.x, y, 0))
            idle()
        }
        assertTrue(waitFor { unit("setpoint_air_cool") == 75L })
        assertEquals(listOf(75.0), setpointsSent(before))
    }

    @Test
    fun fanSpeedIsSet() {
        val activity = home()
        click(activity, "Low")
        assertTrue(waitFor { unit("speed_state") == 2L })
    }

    private fun selected(activity: MainActivity, label: String): Boolean =
        nodes(activity).last { it.config.getOrNull(SemanticsActions.OnClick) != null && label in it.all().flatMap { n -> n.ownTexts() } }
            .config.getOrNull(SemanticsProperties.Selected) == true

    /** The unit's position 3 is the chip "4"; a pick writes its code to the slat: 9 swings, a position stops it. */
    @Test
    fun louversSwingOnAndOffAndShowTheUnitsPosition() {
        val activity = home()
        assertTrue(texts(activity).toString(), "Vertical louvers" in texts(activity) && selected(activity, "4"))
        click(activity, "Swing")
        assertTrue(waitFor { unit("slats_vertical_1") == 9L && selected(activity, "Swing") })
        click(activity, "2")
        assertTrue(waitFor { unit("slats_vertical_1") == 1L && selected(activity, "2") && !selected(activity, "Swing") })
    }

    /** On a 411 dp phone the header shows the unit's whole name, and its button opens the list of homes and their units. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theHomesListOpensFromTheHeader() {
        val activity = home()
        val name = nodes(activity).first { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Living room" } == true }
        val layout = mutableListOf<TextLayoutResult>().also { name.config[SemanticsActions.GetTextLayoutResult].action!!.invoke(it) }
        assertTrue(!layout.single().isLineEllipsized(0))
        nodes(activity).first {
            it.config.getOrNull(SemanticsProperties.Role) == Role.Button && it.all().all { n -> n.ownTexts().isEmpty() }
        }.config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(texts(activity).toString(), waitFor { texts(activity).containsAll(listOf("Units", "Home", "Living room", "Bedroom")) })
    }

    @Test
    fun emergencyHeatIsSwitchedOn() {
        val activity = home()
        tap(activity, null)
        assertTrue(waitFor { unit("emerheatstatus") == true })
    }

    /** The app does not refuse a locked control: it sends it, the unit refuses, and the app says so. */
    @Test
    fun aLockedControlIsSentAndTheUnitsRefusalShown() {
        val activity = home()
        cloud.setUnitValue(mac, "block_setpoint", true)
        assertTrue(texts(activity).toString(), waitFor { "Temp locked" in texts(activity) })
        tap(activity, "Raise")
        assertTrue(texts(activity).toString(), waitFor(30_000) { "The unit didn't take the change (it's at 74°)" in texts(activity) })
        assertEquals(listOf(75L, true), cloud.events().last().let { listOf(it["value"], it["error"]) })
        assertEquals(74L, unit("setpoint_air_cool"))
    }

    @Test
    fun anOfflineUnitsControlsAreDisabled() {
        val activity = home()
        cloud.setUnitValue(mac, "isConnected", false)
        assertTrue(texts(activity).toString(), waitFor { "Offline" in texts(activity) })
        val power = nodes(activity).last { it.config.getOrNull(SemanticsActions.OnClick) != null && "Turn off" in it.descriptions() }
        assertTrue(power.config.contains(SemanticsProperties.Disabled))
    }

    /** The app renews a refused token when its poll is refused (a refused command is not retried). */
    @Test
    fun aRefusedTokenIsRenewedSilentlyAndTheNextActionReachesTheUnit() {
        val activity = home()
        renewedAfter { cloud.expireTokens() }
        click(activity, "On")
        assertTrue(waitFor { unit("power") == false })
        assertTrue(texts(activity).toString(), waitFor { "Off" in texts(activity) })
        // The refresh token refused too: a new login from the saved credentials.
        renewedAfter { cloud.expireAllTokens() }
        click(activity, "Off")
        assertTrue(waitFor { unit("power") == true })
    }

    private fun renewedAfter(expire: () -> Unit) {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("secure_session", Context.MODE_PRIVATE)
        val token = prefs.getString("t", null)
        expire()
        // The unit's next report ends the poll in progress; the poll after it is refused.
        cloud.setUnitValue(mac, "local_temp", 78)
        assertTrue(waitFor(30_000) { prefs.getString("t", null) != token })
    }

    private fun setpointsSent(since: Int): List<Double> =
        cloud.events().drop(since).filter { it["property"] == "setpoint_air_cool" }.map { (it["value"] as Number).toDouble() }
}
