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
import org.junit.After
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.startup.AppInitializer
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import org.junit.Before
import org.junit.runner.RunWith
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import standins.StandIns
import stubs.CloudStandIn
import java.io.File

/** Runs a test with the stand-ins up and shared with the app (see [StandIns]), and an Android Keystore stand-in. */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    init {
        StandIns.cloud
    }

    /** A phone creates the manifest's providers, androidx.startup's among them (it runs the declared initializers:
     *  WorkManager, the process lifecycle ...), before the app's onCreate; Robolectric creates none unless asked. */
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.java).invoke(environment, true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .apply { STAND_INS.forEach { doNotAcquireClass(it) } }
            .doNotAcquirePackage("standins.")
            .build()

    private companion object {
        val STAND_INS = listOf("CloudStandIn", "WeatherStandIn", "UpdateStandIn", "FeedbackStandIn", "Json", "StandInHttp").map { "stubs.$it" }
    }
}

/** Helpers to start the app, read and use its screen; each test runs with [AppTestRunner]. */
@RunWith(AppTestRunner::class)
abstract class AppTest {
    init {
        stubs.AndroidKeyStoreStandIn.install()
    }

    companion object {
        val cloud get() = StandIns.cloud
        val weather get() = StandIns.weather
        val update get() = StandIns.update
        val feedback get() = StandIns.feedback

        /** Runs the main looper's due work and the frames of the next [ms] of the fake clock. */
        fun idle(ms: Long = 20) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

        /** Runs the main looper until [done] holds or [timeoutMs] passes; the app's work runs on other threads too. */
        fun waitFor(timeoutMs: Long = 15_000, done: () -> Boolean): Boolean {
            val end = System.currentTimeMillis() + timeoutMs
            while (System.currentTimeMillis() < end) {
                idle()
                if (done()) return true
                Thread.sleep(50)
            }
            return done()
        }
    }

    private var controller: ActivityController<MainActivity>? = null

    fun launch(): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java).setup().also { controller = it }

    /** Each test has its own app: what Android keeps for the one app of a process is reset to this one. */
    @Before
    fun freshProcess() {
        // Frames come only as the fake clock moves (idle()): an endless animation would keep idleMainLooper() going.
        ShadowChoreographer.setPaused(true)
        // The view models' shared factory would otherwise build them for the first test's app.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        // The stand-in cloud outlives each test: its units start as the cloud started them, whatever a test left.
        StandIns.unitsAtStart.forEach { (mac, state) -> cloud.setUnitValues(mac, state) }
    }

    /** MainActivity keeps its live instances in a static list: each test's activity is closed at its end. */
    @After
    fun closeActivity() {
        controller?.pause()?.stop()?.destroy()
        // Compose keeps the main thread's Choreographer across tests: no frame may be left pending.
        idle(250)
        // The app's own loops (device channel, polls) and its session would otherwise go on into the next test.
        val graph = (RuntimeEnvironment.getApplication() as ClimateApp).graph
        graph.scope.cancel()
        runBlocking { graph.learner.signOut() }
        // What a process keeps once (WorkManager, the start-up initializers run, the process lifecycle's observers)
        // goes with this test's app: the next test's app starts a process of its own.
        WorkManager.getInstance(graph.app).cancelAllWork().result.get()
        WorkManagerImpl.setDelegate(null)
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        ProcessLifecycleOwner.get().lifecycle.removeObserver(graph.processObserver)
    }

    /** Every node of the screen's Compose content, unmerged, in order, laid out as drawn. */
    fun nodes(activity: MainActivity): List<SemanticsNode> {
        repeat(3) { idle() }
        val root = (activity.findViewById<ViewGroup>(android.R.id.content)).getChildAt(0) as ViewGroup
        // Compose lays out a changed part of the screen as the view draws; under Robolectric that draw may not come, and
        // what came since the last layout (the unit's dial, say) stayed unplaced, with empty bounds: lay it out first.
        return (root.getChildAt(0) as ViewRootForTest).apply { measureAndLayoutForTest() }.semanticsOwner.unmergedRootSemanticsNode.all()
    }

    /** Every node of the dialog on screen (a window of its own), none when no dialog shows. */
    fun dialogNodes(): List<SemanticsNode> {
        idle()
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } ?: return emptyList()
        fun root(v: View): ViewRootForTest? =
            v as? ViewRootForTest ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
        return root(dialog.window!!.decorView)?.semanticsOwner?.unmergedRootSemanticsNode?.all() ?: emptyList()
    }

    /** This node and all below it, in order. */
    protected fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    protected fun SemanticsNode.ownTexts(): List<String> =
        (config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text)

    private fun SemanticsNode.allTexts(): List<String> = ownTexts() + children.flatMap { it.allTexts() }

    /** The texts the screen shows, in order. */
    fun texts(activity: MainActivity): List<String> = nodes(activity).flatMap { it.ownTexts() }

    /** Taps the clickable element that shows [label]. */
    fun click(activity: MainActivity, label: String) = tap(nodes(activity), label)

    /** Taps the clickable element that shows [label] in the dialog on screen. */
    fun clickInDialog(label: String) = tap(dialogNodes(), label)

    private fun tap(nodes: List<SemanticsNode>, label: String) {
        val node = nodes.last { it.config.getOrNull(SemanticsActions.OnClick) != null && label in it.allTexts() }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** Types [value] into the text field labelled [label]. */
    fun type(activity: MainActivity, label: String, value: String) {
        val node = nodes(activity).first { it.config.getOrNull(SemanticsActions.SetText) != null && label in it.allTexts() }
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        idle()
    }

    /** Signs in through the sign-in screen with the stand-in cloud's account. */
    fun signIn(activity: MainActivity, password: String = CloudStandIn.DEFAULT_PASSWORD) {
        type(activity, "Email", CloudStandIn.DEFAULT_EMAIL)
        type(activity, "Password", password)
        click(activity, "Sign in")
    }

    /** Signs in on [activity] and waits for the home screen: the unit live and the sign-in screen faded out, so that
     *  a tab can be tapped. */
    fun homeScreen(activity: MainActivity = launch().get()): MainActivity {
        signIn(activity)
        assertTrue(texts(activity).toString(), waitFor { texts(activity).let { "Live" in it && "Password" !in it } })
        return activity
    }

    fun screenshot(activity: MainActivity, file: File) {
        val view: View = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(android.graphics.Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
