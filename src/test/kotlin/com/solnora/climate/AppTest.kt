package com.solnora.climate

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import stubs.CloudStandIn
import stubs.FeedbackStandIn
import stubs.UpdateStandIn
import stubs.WeatherStandIn
import java.io.File

/** The stand-ins, started once and pointed at by the app's address settings, and helpers to read the screen. */
abstract class AppTest {
    companion object {
        val cloud = CloudStandIn()
        val weather = WeatherStandIn()
        val update = UpdateStandIn()
        val feedback = FeedbackStandIn()

        init {
            stubs.AndroidKeyStoreStandIn.install()
            System.setProperty("climate.cloud.base", cloud.start())
            System.setProperty("climate.weather.base", weather.start().trimEnd('/'))
            update.start()
            System.setProperty("climate.update.manifest", update.manifestUrl())
            feedback.start()
            System.setProperty("climate.feedback.url", feedback.feedbackUrl())
            System.setProperty("climate.firestore.dir", File(System.getProperty("java.io.tmpdir"), "climate-firestore-" + ProcessHandle.current().pid()).path)
        }

        /** Runs the main looper until [done] holds or [timeoutMs] passes; the app's work runs on other threads too. */
        fun waitFor(timeoutMs: Long = 15_000, done: () -> Boolean): Boolean {
            val end = System.currentTimeMillis() + timeoutMs
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper()
                if (done()) return true
                Thread.sleep(50)
            }
            return done()
        }
    }

    fun launch(): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()

    /** Every node of the screen's Compose content, unmerged, in order. */
    fun nodes(activity: MainActivity): List<SemanticsNode> {
        ShadowLooper.idleMainLooper()
        val root = (activity.findViewById<ViewGroup>(android.R.id.content)).getChildAt(0) as ViewGroup
        val owner = (root.getChildAt(0) as ViewRootForTest).semanticsOwner
        val out = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) { out += node; node.children.forEach(::walk) }
        walk(owner.unmergedRootSemanticsNode)
        return out
    }

    private fun SemanticsNode.ownTexts(): List<String> =
        (config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text)

    private fun SemanticsNode.allTexts(): List<String> = ownTexts() + children.flatMap { it.allTexts() }

    /** The texts the screen shows, in order. */
    fun texts(activity: MainActivity): List<String> = nodes(activity).flatMap { it.ownTexts() }

    /** Taps the clickable element that shows [label]. */
    fun click(activity: MainActivity, label: String) {
        val node = nodes(activity).last { it.config.getOrNull(SemanticsActions.OnClick) != null && label in it.allTexts() }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
    }

    /** Types [value] into the text field labelled [label]. */
    fun type(activity: MainActivity, label: String, value: String) {
        val node = nodes(activity).first { it.config.getOrNull(SemanticsActions.SetText) != null && label in it.allTexts() }
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        ShadowLooper.idleMainLooper()
    }

    /** Signs in through the sign-in screen with the stand-in cloud's account and waits for the home screen. */
    fun signIn(activity: MainActivity, password: String = CloudStandIn.DEFAULT_PASSWORD) {
        type(activity, "Email", CloudStandIn.DEFAULT_EMAIL)
        type(activity, "Password", password)
        click(activity, "Sign in")
    }

    fun screenshot(activity: MainActivity, file: File) {
        val view: View = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(android.graphics.Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
