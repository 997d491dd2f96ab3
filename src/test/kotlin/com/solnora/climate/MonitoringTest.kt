/*
 * Drives the app end to end under Robolectric: each test signs in, acts through the UI, a
 * broadcast or a worker run, then checks the cloud unit, the history database or posted
 * notifications. Each test starts from a snapshot of the unit and an emptied history, both taken
 * in grant, and restoreUnit writes the unit back afterwards. runCheck performs one pass of
 * MonitorWorker through WorkManager. pass runs database work off the main thread while waitFor
 * keeps the main looper turning. Notifications are looked up by the hash of their string tag.
 */
package com.solnora.climate

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Parcel
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import android.os.Parcelable
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.model.SampleRow
import com.google.android.gms.location.Geofence
import com.solnora.climate.auto.Rule
import com.solnora.climate.auto.MonitorWorker
import com.solnora.climate.learn.AnswerReceiver
import com.solnora.climate.learn.LearningService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Outdoor temperature, outdoor rules, leave reminder, filter, error alerts, history, learning. */
class MonitoringTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val graph get() = (app as ClimateApp).graph
    /**
     * MAC of the single cloud unit these tests read and write; the error and offline notification
     * tags embed it.
     */
    private val mac = "ac:de:48:00:11:01"
    /**
     * Snapshot of the unit's values, taken before each test so restoreUnit can write them back.
     */
    private lateinit var saved: Map<String, Any?>

    @Before
    fun grant() {
        saved = cloud.unitState(mac)
        // Notification and all location permissions are granted up front so alerts, setting home
        // and the geofence path can run; the location-denial test revokes two of them itself.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        // The history is the process's.
        pass { graph.historyDb.clearAllTables() }
    }

    /** One pass of the periodic check, run by WorkManager as its 15-minute work would be. */
    private fun runCheck() {
        // A one-off request for the same worker class, so a single pass can be awaited by its id.
        val request = OneTimeWorkRequest.from(MonitorWorker::class.java)
        WorkManager.getInstance(app).enqueue(request)
        // Only SUCCEEDED ends the wait; a worker that fails or retries never reaches it, so the
        // wait runs out and the assertion fails.
        assertTrue(waitFor(30_000) { WorkManager.getInstance(app).getWorkInfoById(request.id).get()?.state == WorkInfo.State.SUCCEEDED })
    }

    /** The stand-in cloud is shared by every test: its unit goes back to how it was. */
    @After
    fun restoreUnit() {
        cloud.setUnitValues(mac, saved)
    }

    /**
     * Here "signed in" means the learner holds a state for mac, i.e. the unit's data has arrived.
     */
    private fun signedIn(): MainActivity = homeScreen().also { assertTrue(waitFor { graph.learner.observation.value.states[mac] != null }) }

    /** Runs [block] off the main thread, which keeps turning for the app's own main-thread work meanwhile. */
    private fun <T> pass(block: suspend () -> T): T {
        // async on Dispatchers.IO keeps the block off the main thread.
        val job = CoroutineScope(Dispatchers.IO).async { block() }
        // Polling isCompleted, rather than awaiting, lets waitFor keep turning the main looper,
        // which the block may need.
        assertTrue(waitFor(30_000) { job.isCompleted })
        // The job is already complete, so await returns its result at once or rethrows the block's
        // exception.
        return runBlocking { job.await() }
    }

    /**
     * Looks the notification up under its tag's hashCode, e.g. "filter" is found at
     * "filter".hashCode(); null when none is showing.
     */
    private fun notification(id: String): Notification? =
        shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(id.hashCode())

    @Test
    fun settingTheHomeFetchesTheOutdoorTemperatureAndTheHomeCardShowsIt() {
        val activity = signedIn()
        graph.automation.setHome(40.7, -74.0)
        assertTrue(waitFor { graph.automation.outside.value != null })
        val reading = graph.automation.outside.value!!
        // The reading is in Fahrenheit: the Celsius value times 1.8 plus 32, e.g. 20 °C gives 68
        // °F, checked to within 0.6.
        assertEquals(weather.celsiusAt(40.7, -74.0) * 1.8 + 32, reading.temp, 0.6)
        // The card shows the reading rounded to a whole degree, e.g. 67.6 shows as 68.
        val shown = Math.round(reading.temp).toString()
        assertTrue(texts(activity).toString(), waitFor { texts(activity).any { it.startsWith("Outside $shown") } })
    }

    @Test
    fun theCheckFiresOnlyTheRuleTheOutdoorTemperatureCrosses() {
        signedIn()
        val a = graph.automation
        a.setHome(40.7, -74.0)
        // The thresholds below are set relative to this reading, so the outcome does not depend on
        // the weather value.
        val outside = pass { a.refreshOutdoor(true) }!!
        // With 68 outside the threshold is 88 and is not crossed, so mode stays 2 and nothing is
        // posted.
        a.saveRule(Rule("far", above = true, threshold = outside + 20, mode = 3, setpoint = 70.0))
        runCheck()
        assertEquals(2L, (cloud.unitState(mac)["mode"] as Number).toLong())
        assertNull(notification("rule_far"))

        // At the same 68 the threshold is 48 and is crossed: mode becomes 3 with heat setpoint 70,
        // rule_near is posted, and far stays silent.
        a.saveRule(Rule("near", above = true, threshold = outside - 20, mode = 3, setpoint = 70.0))
        runCheck()
        assertEquals(3L, (cloud.unitState(mac)["mode"] as Number).toLong())
        assertEquals(70.0, (cloud.unitState(mac)["setpoint_air_heat"] as Number).toDouble(), 0.01)
        assertNotNull(notification("rule_near"))
        assertNull(notification("rule_far"))
    }

    /** Taps the clickable element whose icon is described as [description]. */
    private fun clickIcon(activity: MainActivity, description: String) {
        val all = nodes(activity)
        val icon = all.last { description in (it.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList()) }
        // The description sits on the icon, so parents are walked until one has OnClick; first
        // throws if none has.
        generateSequence(icon) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    @Test
    fun aRuleAddedEditedAndDeletedOnTheOutdoorScreenIsStoredAndTheCheckFiresTheEditedRule() {
        val activity = signedIn()
        val a = graph.automation
        a.setHome(40.7, -74.0)
        // "Outside --°" is the text before any reading exists, so waiting past it means a real
        // value is shown.
        assertTrue(waitFor { a.outside.value != null && texts(activity).any { it.startsWith("Outside ") && it != "Outside --\u00b0" } })
        // A new rule defaults to above 80, so the edited "below 80" rule fires only if today's
        // temperature is under 80.
        assertTrue(a.outside.value!!.temp < 80)
        click(activity, texts(activity).first { it.startsWith("Outside ") })
        assertTrue(texts(activity).toString(), waitFor { "No rules yet" in texts(activity) })
        click(activity, "New rule")
        click(activity, "Save")
        assertTrue(waitFor { a.rules.value.size == 1 })
        val added = a.rules.value.single()
        assertEquals(80.0, added.threshold, 0.0)
        assertTrue(added.above)
        // The rule's switch turns it off, and on again.
        val flip = { nodes(activity).last { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }.config[SemanticsActions.OnClick].action!!.invoke() }
        flip()
        assertTrue(waitFor { !a.rules.value.single().enabled })
        flip()
        assertTrue(waitFor { a.rules.value.single().enabled })

        // A tap on the rule opens it; below 80 with Heat, it fires at today's outside temperature.
        click(activity, "Outside above 80\u00b0")
        assertTrue(waitFor { "Edit rule" in texts(activity) })
        click(activity, "Below")
        click(activity, "Heat")
        click(activity, "Save")
        assertTrue(waitFor { a.rules.value.singleOrNull()?.above == false })
        // The edit keeps the id, threshold and enabled state; only the direction and the mode
        // change (Heat is 3).
        assertEquals(added.copy(above = false, mode = 3), a.rules.value.single())
        runCheck()
        assertEquals(3L, (cloud.unitState(mac)["mode"] as Number).toLong())
        // The rule's notification tag is rule_ followed by the rule's id.
        assertNotNull(notification("rule_" + added.id))

        assertTrue(waitFor { "Outside below 80\u00b0" in texts(activity) })
        click(activity, "Outside below 80\u00b0")
        clickIcon(activity, "Delete rule")
        assertTrue(waitFor { a.rules.value.isEmpty() && "No rules yet" in texts(activity) })
    }

    @Test
    fun comingBackAfterMoreThanTenMinutesFetchesANewReading() {
        val controller = launch()
        val activity = homeScreen(controller.get())
        graph.automation.setHome(40.7, -74.0)
        assertTrue(waitFor { graph.automation.outside.value != null })
        // A request count above this one later shows that a fresh fetch happened.
        val before = weather.requestCount()
        try {
            // A different base temperature makes the new reading distinguishable from the cached
            // one.
            weather.setBaseCelsius(30.0)
            controller.pause().stop()
            // Eleven minutes away: the reading is that old when the app comes back.
            graph.automation.kv.put("out_at", (System.currentTimeMillis() - 11 * 60_000L).toString())
            controller.start().resume()
            assertTrue(waitFor { weather.requestCount() > before })
            // Expected card text from the new value, e.g. 30 °C gives "Outside 86°".
            val shown = "Outside " + Math.round(weather.celsiusAt(40.7, -74.0) * 1.8 + 32) + "\u00b0"
            assertTrue(texts(activity).toString(), waitFor { shown in texts(activity) })
        } finally {
            // In finally, so the base goes back to 20 even when an assertion above fails.
            weather.setBaseCelsius(20.0)
        }
    }

    @Test
    fun denyingLocationShowsTheAppsMessage() {
        val activity = signedIn()
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        click(activity, "Set home for outside temp")
        val request = shadowOf(activity).lastRequestedPermission
        // Answers the app's own request with -1, PackageManager.PERMISSION_DENIED, for each
        // permission it asked for.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { -1 })
        assertTrue(texts(activity).toString(), waitFor { "Location wasn't allowed, so the home location wasn't set" in texts(activity) })
        assertNull(graph.automation.home.value)
    }

    @Test
    fun aGeofenceExitPostsTheLeaveReminder() {
        signedIn()
        graph.automation.setHome(40.7, -74.0)
        assertTrue(graph.automation.setLeave(true))
        val fence = Geofence.Builder().setRequestId("home").setCircularRegion(40.7, -74.0, 150f)
            .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT).build()
        // The broadcast carries the exit transition and the fence as a list of marshalled parcel
        // bytes.
        val parcel = Parcel.obtain().apply { (fence as Parcelable).writeToParcel(this, 0) }
        app.sendBroadcast(Intent(app, com.solnora.climate.auto.GeofenceReceiver::class.java)
            .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_EXIT)
            .putExtra("com.google.android.location.intent.extra.geofence_list", arrayListOf(parcel.marshall())))
        assertTrue(waitFor { notification("leave") != null })
        // Its "turn off" button powers the unit off.
        notification("leave")!!.actions[0].actionIntent.send()
        // The action's effect is checked in the cloud: once power reads false, the reminder must
        // be gone.
        assertTrue(waitFor(30_000) { cloud.unitState(mac)["power"] == false })
        assertNull(notification("leave"))
    }

    @Test
    fun theFilterReminderComesAfterTheSetHoursAndResets() {
        signedIn()
        val a = graph.automation
        a.setFilterInterval(100)
        val now = System.currentTimeMillis()
        pass {
            // 202 samples 30 minutes apart, the oldest 201 × 0.5 = 100.5 hours back, which passes
            // the 100-hour interval.
            for (i in 201 downTo 0)
                graph.historyDb.historyDao().saveSample(SampleRow(0, mac, now - i * 30 * 60_000L, 77.0, 74.0, 2, true, 0, true, "check"))
        }
        runCheck()
        assertTrue(a.filterStatus.value.due)
        assertNotNull(notification("filter"))

        // Its "cleaned" button resets the count.
        notification("filter")!!.actions[0].actionIntent.send()
        assertTrue(waitFor { notification("filter") == null })
        // Resetting brings the counted hours back to 0, within 0.1.
        assertEquals(0.0, a.filterStatus.value.hours, 0.1)
    }

    @Test
    fun theSettingsButtonResetsTheFilterCountAndSaysSo() {
        val activity = signedIn()
        val a = graph.automation
        val now = System.currentTimeMillis()
        pass {
            // 42 samples span 41 × 0.5 = 20.5 hours, well over the 1 hour checked below.
            for (i in 41 downTo 0)
                graph.historyDb.historyDao().saveSample(SampleRow(0, mac, now - i * 30 * 60_000L, 77.0, 74.0, 2, true, 0, true, "check"))
        }
        runCheck()
        assertTrue(a.filterStatus.value.hours > 1)
        click(activity, "Settings")
        assertTrue(texts(activity).toString(), waitFor { "Done \u2013 filter cleaned" in texts(activity) })
        click(activity, "Done \u2013 filter cleaned")
        assertTrue(waitFor { "Filter counter reset" in texts(activity) })
        assertEquals(0.0, a.filterStatus.value.hours, 0.1)
    }

    @Test
    fun anErrorCodePostsOneAlertWithItsExplanationAndItsClearing() {
        signedIn()
        // There is no runCheck here: setting error_value alone must post the alert.
        cloud.setUnitValue(mac, "error_value", 5201L)
        // The tag joins the MAC and the code after "#", so each code on each unit gets its own
        // notification.
        assertTrue(waitFor { notification("err_$mac#5201") != null })
        val alert = notification("err_$mac#5201")!!
        assertEquals("alerts", alert.channelId)
        assertEquals("Living room: Error code 5201", alert.extras.getString(Notification.EXTRA_TITLE))
        assertTrue(alert.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("error number 5201"))

        // Code 0 updates the same tag rather than removing it, and the title then ends in
        // "cleared".
        cloud.setUnitValue(mac, "error_value", 0L)
        assertTrue(waitFor { notification("err_$mac#5201")?.extras?.getString(Notification.EXTRA_TITLE)?.endsWith("cleared") == true })
    }

    @Test
    fun aUnitTheCloudCannotReachGetsAnOfflineAlertFromTheCheckUntilItIsBack() {
        signedIn()
        cloud.setUnitValue(mac, "isConnected", false)
        // The check runs only after the app has seen the unit offline, so the worker acts on the
        // new state.
        assertTrue(waitFor { graph.learner.observation.value.states[mac]?.isConnected() == false })
        runCheck()
        assertEquals("Living room is offline", notification("off_$mac")?.extras?.getString(Notification.EXTRA_TITLE))

        cloud.setUnitValue(mac, "isConnected", true)
        assertTrue(waitFor { graph.learner.observation.value.states[mac]?.isConnected() == true })
        runCheck()
        assertNull(notification("off_$mac"))
    }

    @Test
    fun theCheckRecordsSamplesAndChangesThatTheHistoryScreenShows() {
        val activity = signedIn()
        // One check before and one after power goes off, so the history holds samples on both
        // sides plus a "Power off" change.
        runCheck()
        cloud.setUnitValue(mac, "power", false)
        assertTrue(waitFor { "Off" in texts(activity) })
        runCheck()
        // The unlabelled info button after the unit's name, link status and the homes button opens its history.
        val all = nodes(activity)
        // Keeps the nodes from the "Live" text onward, then the clickable leaf nodes with neither
        // text nor description; index 1 is the second of those.
        val info = all.drop(all.indexOfFirst { it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } == listOf("Live") }).filter { node ->
            node.config.getOrNull(SemanticsActions.OnClick) != null && node.children.isEmpty() &&
                node.config.getOrNull(SemanticsProperties.Text) == null && node.config.getOrNull(SemanticsProperties.ContentDescription) == null
        }[1]
        info.config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(texts(activity).toString(), waitFor { "Changes" in texts(activity) })
        assertTrue(texts(activity).toString(), "Room now" in texts(activity) && "Time to reach set temp" in texts(activity))
        assertTrue(texts(activity).toString(), waitFor { texts(activity).any { it.startsWith("Power off") } })
        // A press on the chart, between the reading and the legend, shows the room at that time until "Now".
        val root = (activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as ViewRootForTest
        // Forces layout so that positionInWindow below matches the screen.
        root.measureAndLayoutForTest()
        val shown = nodes(activity)
        fun top(text: String) = shown.first { it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } == listOf(text) }.positionInWindow.y
        val x = activity.window.decorView.width / 2f
        // The press point is halfway between the tops of the "Off" and "Set temp" texts, at the
        // window's horizontal middle.
        val y = (top("Off") + top("Set temp")) / 2
        val at = SystemClock.uptimeMillis()
        // Only DOWN is sent first, because "Room at" shows while the press is held; UP follows
        // once that is checked.
        activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0))
        assertTrue(texts(activity).toString(), waitFor { texts(activity).any { it.startsWith("Room at ") } })
        activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, x, y, 0))
        click(activity, "Now")
        assertTrue(texts(activity).toString(), waitFor { "Room now" in texts(activity) })
    }

    @Test
    fun enoughAnswersAreStoredAndGiveLearnedThresholds() {
        graph.setLearningService(true)
        // nextStartedService removes and returns each started intent, then null, which ends the
        // sequence; any stops at the learning service.
        assertTrue(generateSequence { shadowOf(app).nextStartedService }.any { it.component?.className == LearningService::class.java.name })
        repeat(3) {
            // Three running and three idle answers in turn, with stored row counts of 1 and 2,
            // then 3 and 4, then 5 and 6.
            answer(running = true, kind = "START", room = 25.0, count = 2 * it + 1)
            answer(running = false, kind = "STOP", room = 23.5, count = 2 * it + 2)
        }
        // Three of each kind is expected to be enough: thresholds become learned, notification
        // 7003 is posted and the learning setting switches off.
        assertTrue(waitFor { graph.statusCache.learnStats.value.thresholds.learned })
        assertTrue(waitFor { shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(7003) != null })
        assertTrue(waitFor { !graph.settings.state.value.learning })
    }

    /** In the app: the run estimate's help asks the question, and Blowing stores a running answer. */
    @Test
    fun anInAppBlowingAnswerIsStored() {
        val activity = signedIn()
        // The help button is the last clickable node that contains something described as "Is it
        // blowing?".
        fun help() = nodes(activity).lastOrNull { node ->
            node.config.getOrNull(SemanticsActions.OnClick) != null &&
                node.all().any { "Is it blowing?" in (it.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList()) }
        }
        assertTrue(texts(activity).toString(), waitFor { help() != null })
        help()!!.config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(waitFor { dialogNodes().isNotEmpty() })
        // It tells how the estimate is made and how far learning has come.
        assertTrue(dialogNodes().flatMap { it.ownTexts() }.any { it.endsWith("learns your unit. Blowing 0/3 \u00b7 Idle 0/3.") })
        clickInDialog("Blowing")
        // Exactly one row, running and of kind MANUAL, unlike the START and STOP kinds sent by
        // answer.
        assertTrue(waitFor { pass { graph.historyDb.answerDao().loadAll() }.singleOrNull()?.let { it.running && it.kind == "MANUAL" } == true })
    }

    /** Answers through the question's button; each answer is stored as its own row before the next. */
    private fun answer(running: Boolean, kind: String, room: Double, count: Int) {
        // The extras carry the unit, the answer and its kind, the room temperature, set
        // temperature 24, mode 2 and two false flags.
        app.sendBroadcast(Intent(app, AnswerReceiver::class.java).putExtra("mac", mac).putExtra("running", running)
            .putExtra("kind", kind).putExtra("room", room).putExtra("set", 24.0).putExtra("mode", 2)
            .putExtra("f", false).putExtra("heat", false))
        // Waiting for the exact row count makes each answer land before the next is sent; pass
        // keeps the query off the main thread.
        assertTrue(waitFor { pass { graph.historyDb.answerDao().loadAll().size } == count })
    }
}
