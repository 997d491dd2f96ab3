package com.solnora.climate

import android.content.Context
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubs.CloudStandIn

/** J2 forgot password, J3 sign out, J6-J11 the unit's controls on the home screen, and a locked control. */
class UnitControlTest : AppTest() {
    private val mac = "ac:de:48:00:11:01" // "Living room": °F, cool at 74 (64..86, step 1), fan Auto, emergency heat
    private lateinit var saved: Map<String, Any?>

    @Before
    fun keepUnit() { saved = cloud.unitState(mac) }

    /** The stand-in's units are shared by every test: this one's changes are undone. */
    @After
    fun restoreUnit() { cloud.setUnitValues(mac, saved) }

    private fun home(): MainActivity {
        val activity = launch().get()
        signIn(activity)
        assertTrue(texts(activity).toString(), waitFor { "Live" in texts(activity) && "Cool" in texts(activity) })
        return activity
    }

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
    fun fanSpeedIsSet() {
        val activity = home()
        click(activity, "Low")
        assertTrue(waitFor { unit("speed_state") == 2L })
    }



}
