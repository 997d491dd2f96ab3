package com.solnora.climate

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.ViewGroup
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.model.SettingsStore
import app.theme.ThemeMode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** Settings: a change on the Settings screen is kept across a restart and takes effect; the unit shown follows the unit. */
class SettingsTest : AppTest() {
    private val mac = "ac:de:48:00:11:01" // "Living room", the first unit: °F (units 1)
    private lateinit var saved: Map<String, Any?>

    @Before
    fun keepUnit() { saved = cloud.unitState(mac) }

    @After
    fun restoreUnit() { cloud.setUnitValues(mac, saved) }

    private fun settingsTab(activity: MainActivity) {
        click(activity, "Settings")
        assertTrue(texts(activity).toString(), waitFor { "Keep screen awake" in texts(activity) })
    }

    /** A new activity, as after a restart: the sign-in is kept. */
    private fun restart(): MainActivity = launch().get()

    /** The luminance, 0 (black) to 1 (white), of the colour the text [label] is drawn in. */
    private fun textLuminance(activity: MainActivity, label: String): Float {
        val node = nodes(activity).first { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == label } == true }
        val layout = mutableListOf<TextLayoutResult>().also { node.config[SemanticsActions.GetTextLayoutResult].action!!.invoke(it) }
        return layout.single().layoutInput.style.color.luminance()
    }

    /** The switch that follows the text [label] on the screen. */
    private fun toggle(activity: MainActivity, label: String) {
        val shown = nodes(activity)
        val after = shown.drop(shown.indexOfFirst { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == label } == true })
        after.first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    private fun keptOn(activity: MainActivity) =
        (activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0).keepScreenOn

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun darkThemeIsKeptAcrossARestart() {
        val first = launch()
        homeScreen(first.get())
        // On the home screen "Settings" is the tab bar's label, drawn in the theme's colours.
        assertTrue(textLuminance(first.get(), "Settings") < 0.5f)
        settingsTab(first.get())
        click(first.get(), "Dark")
        first.pause().stop().destroy()
        val again = restart()
        assertTrue(waitFor { "Live" in texts(again) })
        assertTrue(textLuminance(again, "Settings") > 0.5f)
        // The page itself is dark: a point of the background beside the content.
        val page = Bitmap.createBitmap(again.window.decorView.width, again.window.decorView.height, Bitmap.Config.ARGB_8888)
        again.window.decorView.draw(Canvas(page))
        assertTrue(Color(page.getPixel(4, page.height / 2)).luminance() < 0.2f)
        // What a new process reads back.
        assertEquals(ThemeMode.DARK, SettingsStore(RuntimeEnvironment.getApplication() as ClimateApp).state.value.theme)
    }

    @Test
    fun keepScreenAwakeIsKeptAndHoldsTheHomeScreenOn() {
        val first = launch()
        homeScreen(first.get())
        assertFalse(keptOn(first.get()))
        settingsTab(first.get())
        toggle(first.get(), "Keep screen awake")
        assertFalse(keptOn(first.get()))
        first.pause().stop().destroy()
        val again = restart()
        assertTrue(waitFor { "Live" in texts(again) })
        assertTrue(keptOn(again))
    }

    @Test
    fun theTemperatureUnitShownFollowsTheUnit() {
        val activity = homeScreen()
        settingsTab(activity)
        assertTrue(texts(activity).toString(), "\u00b0F \u00b7 follows your unit's setting" in texts(activity))
        cloud.setUnitValue(mac, "units", 0L)
        assertTrue(texts(activity).toString(), waitFor { "\u00b0C \u00b7 follows your unit's setting" in texts(activity) })
    }
}
