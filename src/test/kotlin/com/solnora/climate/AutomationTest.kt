/*
 * Drives the app's automation end to end: each test signs in, acts through a tap, a notification
 * action, a shortcut or a direct call on graph.automation, then polls the cloud's unit state, the
 * AlarmManager shadow and WorkManager until the expected result shows. Alarms are found by the
 * "act" extra of the PendingIntent they hold and fired by sending it; the work an alarm starts is
 * looked up as unique work named "act-" plus that act. The unit under test is pinned before each
 * test and written back after it, because the cloud is shared by all tests. Slow app calls go
 * through onIo so the main looper keeps running while they wait.
 */
package com.solnora.climate

import android.Manifest
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import androidx.lifecycle.ViewModelProvider
import androidx.work.WorkManager
import app.climate.ui3.AutomationViewModel
import com.solnora.climate.auto.AutoReceiver
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import kotlin.concurrent.thread
import org.junit.Test
import org.xmlpull.v1.XmlPullParser
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import com.solnora.climate.auto.AutoJson
import com.solnora.climate.auto.BoostLength
import com.solnora.climate.auto.BoostResult
import com.solnora.climate.auto.BoostState

/** Cloud schedules, boost, the off-timer, presets, shortcuts, re-arm and the alarm router. */
class AutomationTest : AppTest() {
    /**
     * Read on each use, since each test gets an application of its own.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val graph get() = (app as ClimateApp).graph
    /**
     * Boost is expected to drive this unit to the bottom of its Cool range and its top speed (64
     * and 6); a revert brings back 74 and 0.
     */
    private val mac = "ac:de:48:00:11:01" // Living room: on, Cool 74 °F, fan auto (0), speeds 0/2/4/6, Cool range 64..86

    private var saved: Map<String, Any?> = emptyMap()

    /**
     * JUnit runs AppTest's freshProcess first, so these values override the start state it
     * restores for every unit.
     */
    @Before
    fun workManager() {
        // The stand-in cloud outlives each test: the Living room starts on, Cool 74, fan auto.
        cloud.setUnitValues(mac, mapOf("power" to true, "mode" to 2L, "setpoint_air_cool" to 74L, "speed_state" to 0L))
        // Taken after the values above are set, so restoreUnit writes back these values for every
        // key saved here.
        saved = cloud.unitState(mac)
        // Without this permission the boost and timer notifications that tapNotification and
        // getNotification look up would not be posted.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    /** The stand-in's units are shared by every test: this one's changes are undone. */
    @After
    fun restoreUnit() { cloud.setUnitValues(mac, saved) }

    /**
     * Kept so the shortcut test can finish and stop this activity itself; launch also hands it to
     * AppTest, whose closeActivity destroys it.
     */
    private lateinit var ctl: ActivityController<MainActivity>

    private fun signedIn(): MainActivity {
        ctl = launch()
        return homeScreen(ctl.get())
    }

    /**
     * The label carries the current boost length in its short form, so the tap matches whatever
     * length is set.
     */
    private fun startBoost(activity: MainActivity) = click(activity, "Start \u00b7 " + BoostLength.short(graph.automation.boostMinutes.value))

    /** Runs [block] off the main thread while the main looper goes on: the app's own work posts to it. */
    private fun <T> onIo(block: suspend () -> T): T {
        // Stays null until the thread ends; a Result keeps a thrown exception so getOrThrow
        // rethrows it on the test thread.
        var result: Result<T>? = null
        thread { result = runCatching { runBlocking { block() } } }
        // waitFor keeps idling the main looper meanwhile, so app work posted there can finish;
        // after 90 s the assertion fails.
        assertTrue(waitFor(90_000) { result != null })
        return result!!.getOrThrow()
    }

    private fun unit(key: String): Any? = cloud.unitState(mac)[key]

    /**
     * Works whether the cloud holds a Long or a Double: 74L gives 74.0.
     */
    private fun num(key: String): Double = (unit(key) as Number).toDouble()

    /** Fires the app's own alarm for [act]: the PendingIntent AlarmManager holds, as the system would. */
    private fun fireAlarm(act: String) {
        val am = app.getSystemService(AlarmManager::class.java)
        // The last match is the most recent scheduling for that act; sending its PendingIntent is
        // what the system would do at trigger time.
        val alarm = shadowOf(am).scheduledAlarms.last { shadowOf(it.operation).savedIntent.getStringExtra("act") == act }
        alarm.operation!!.send()
    }

    private fun alarmAt(act: String): Long? {
        val am = app.getSystemService(AlarmManager::class.java)
        // Null when no scheduled alarm carries [act], which the tests use to check that an alarm
        // was cancelled.
        return shadowOf(am).scheduledAlarms.lastOrNull { shadowOf(it.operation).savedIntent.getStringExtra("act") == act }?.triggerAtTime
    }

    private fun boostOn(): BoostState {
        // Run off the main thread, since the call waits on work posted to the main looper.
        val started = onIo { graph.automation.startBoost() }
        assertEquals(BoostResult.Started, started)
        return graph.automation.boostState.value!!
    }

    /**
     * True once any run of that unique work is finished, whether it succeeded, failed or was
     * cancelled.
     */
    private fun finished(work: String) = WorkManager.getInstance(app).getWorkInfosForUniqueWork(work).get().any { it.state.isFinished }

    /** Taps the button [label] of the app's notification [id], as the user would on the shade. */
    private fun tapNotification(id: String, label: String) {
        // The app's notification ids are the hash codes of names such as "boost" or "timer"; the
        // first action whose title matches is sent.
        val n = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(id.hashCode())
        n.actions.first { it.title == label }.actionIntent.send()
    }

    // ---- off-timer, its alarm through AutoReceiver, WorkManager and ActionWorker ----

    @Test
    fun theOffTimerPowersTheUnitOffWhenItFires() {
        signedIn()
        graph.automation.setTimerIn(1)
        // Fired at once, long before the timer's time; compare the 30-minute timer below, whose
        // early alarm is set again instead.
        fireAlarm("timer_off")
        assertTrue(cloud.unitState(mac).toString(), waitFor(30_000) { unit("power") == false })
        assertNull(graph.automation.timerState.value)
    }

    // ---- boost ----

    @Test
    fun boostFromHomeCoolsHardAndItsAlarmBringsThePriorStateBack() {
        val activity = signedIn()
        startBoost(activity)
        clickInDialog("Start Boost \u00b7 " + BoostLength.short(graph.automation.boostMinutes.value))
        assertTrue(cloud.unitState(mac).toString(), waitFor(30_000) { num("setpoint_air_cool") == 64.0 && num("speed_state") == 6.0 })
        val boost = graph.automation.boostState.value!!
        // The alarm's trigger time is exactly the boost's end.
        assertEquals(boost.endsAt, alarmAt("boost_end"))
        fireAlarm("boost_end")
        assertTrue(waitFor(30_000) { graph.automation.boostState.value == null && finished("act-boost_end") })
        // The @Before values come back after the revert.
        assertEquals(74.0, num("setpoint_air_cool"), 0.0)
        assertEquals(0.0, num("speed_state"), 0.0)
    }

    @Test
    fun aChangeTheUserMadeDuringBoostIsNotReverted() {
        signedIn()
        boostOn()
        val am = app.getSystemService(AlarmManager::class.java)
        // The PendingIntent is taken now so it can still be sent after the app has cancelled the
        // alarm.
        val end = shadowOf(am).scheduledAlarms.last { shadowOf(it.operation).savedIntent.getStringExtra("act") == "boost_end" }.operation!!
        cloud.setUnitValue(mac, "setpoint_air_cool", 70L)
        // The app sees the change and drops the boost with its alarm; an alarm already on its way finds nothing to revert.
        assertTrue(waitFor(30_000) { graph.automation.boostState.value == null })
        assertNull(alarmAt("boost_end"))
        end.send()
        assertTrue(waitFor(30_000) { finished("act-boost_end") })
        assertEquals(70.0, num("setpoint_air_cool"), 0.0)
        // Neither the user's 70 nor boost's speed 6 is reverted.
        assertEquals(6.0, num("speed_state"), 0.0)
    }

    @Test
    fun aCustomBoostLengthStepsByAnHourAndFiveMinutes() {
        val activity = signedIn()
        // For a 120-minute length this gives 175 minutes.
        val minutes = graph.automation.boostMinutes.value + 60 - 5
        startBoost(activity)
        clickInDialog("Custom")
        clickInDialog("+" + BoostLength.short(60))
        clickInDialog("\u2212" + BoostLength.short(5))
        clickInDialog("Start Boost \u00b7 " + BoostLength.short(minutes))
        assertTrue(waitFor(30_000) { graph.automation.boostState.value != null })
        val boost = graph.automation.boostState.value!!
        // 175 minutes would be 10 500 000 ms between start and end.
        assertEquals(minutes * 60_000L, boost.endsAt - boost.startedAt)
        assertEquals(boost.endsAt, alarmAt("boost_end"))
        fireAlarm("boost_end")
        assertTrue(waitFor(30_000) { graph.automation.boostState.value == null && finished("act-boost_end") })
    }

    @Test
    fun theCardAddsFifteenMinutesAndTheNotificationCancelsBoostAtOnce() {
        val activity = signedIn()
        val boost = boostOn()
        click(activity, "+15 min")
        // "+15 min" moves the alarm 900 000 ms past the original end.
        assertTrue(waitFor { alarmAt("boost_end") == boost.endsAt + 15 * 60_000L })
        tapNotification("boost", "Cancel boost")
        assertTrue(waitFor(30_000) { graph.automation.boostState.value == null && finished("act-boost_cancel") })
        assertEquals(74.0, num("setpoint_air_cool"), 0.0)
        assertEquals(0.0, num("speed_state"), 0.0)
        assertNull(alarmAt("boost_end"))
    }

    @Test
    fun boostToggledOffFromHeatBringsBackHeatAndTheCoolTargetItChanged() {
        // Heat mode (3) with a heat target of 68; boost switches to mode 2 and the revert must
        // restore mode, both targets and speed.
        cloud.setUnitValues(mac, mapOf("mode" to 3L, "setpoint_air_heat" to 68L))
        signedIn()
        assertEquals(BoostResult.Started, onIo { graph.automation.toggleBoost() })
        assertEquals(2.0, num("mode"), 0.0)
        assertEquals(BoostResult.Reverted, onIo { graph.automation.toggleBoost() })
        assertEquals(3.0, num("mode"), 0.0)
        assertEquals(68.0, num("setpoint_air_heat"), 0.0)
        assertEquals(74.0, num("setpoint_air_cool"), 0.0)
        assertEquals(0.0, num("speed_state"), 0.0)
    }

    @Test
    fun aUnitWithoutCoolIsNotBoosted() {
        // Mode 2 is missing from the available modes, so startBoost is expected to fail without
        // touching the unit.
        cloud.setUnitValues(mac, mapOf("mode" to 3L, "mode_available" to listOf(3L, 4L)))
        signedIn()
        assertEquals(BoostResult.Failed("This unit has no Cool mode"), onIo { graph.automation.startBoost() })
        assertNull(graph.automation.boostState.value)
        assertNull(alarmAt("boost_end"))
        assertEquals(3.0, num("mode"), 0.0)
    }

    @Test
    fun anUnreachableUnitAtBoostEndIsTriedAgainInTwoMinutesUntilTwentyPastTheEnd() {
        signedIn()
        val boost = boostOn()
        // Signed out, the worker cannot reach the unit when the alarm fires.
        runBlocking { graph.learner.signOut() }
        val fired = System.currentTimeMillis()
        fireAlarm("boost_end")
        assertTrue(waitFor(30_000) { finished("act-boost_end") })
        assertEquals("ON", graph.automation.boostState.value?.phase)
        val retry = alarmAt("boost_end")!!
        // The retry lands 120 000 to 150 000 ms after firing; the 30 s margin covers the worker's
        // run.
        assertTrue("$retry vs $fired", retry - fired in 2 * 60_000L..2 * 60_000L + 30_000L)
        // 21 minutes past the end the unit is still out of reach: the boost is given up and the user told.
        graph.automation.kv.put("boost", AutoJson.encodeToString(BoostState.serializer(), boost.copy(endsAt = System.currentTimeMillis() - 21 * 60_000L)))
        fireAlarm("boost_end")
        // The boost is dropped first and the user told after it, on the worker's thread.
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        assertTrue(waitFor(30_000) { graph.automation.boostState.value == null && notifications.getNotification("boost_done".hashCode()) != null })
        assertNull(alarmAt("boost_end"))
        assertEquals("Boost couldn't switch back", notifications.getNotification("boost_done".hashCode()).extras.getString(Notification.EXTRA_TITLE))
    }

    // ---- presets ----

    @Test
    fun aPresetFromHomeSetsItsTargetsAndAnEditedOneIsWhatApplies() {
        val activity = signedIn()
        click(activity, "Sleep")
        // The Sleep preset sets a Cool target of 72 and speed 2.
        assertTrue(cloud.unitState(mac).toString(), waitFor(30_000) { num("setpoint_air_cool") == 72.0 && num("speed_state") == 2.0 })
        // An apply while another runs is ignored: this one ends (confirmed) before the edited preset is applied.
        val vm = ViewModelProvider(activity)[AutomationViewModel::class.java]
        // A null leaveState means the first apply has ended, so the next Sleep tap is not ignored.
        assertTrue(waitFor(30_000) { vm.leaveState.value == null })
        click(activity, "Edit presets")
        assertTrue(waitFor { "Save presets" in texts(activity) })
        click(activity, "Sleep")
        // The preset is edited to High, which sets speed 6 when Sleep is applied.
        click(activity, "High")
        click(activity, "Save presets")
        assertTrue(waitFor { "Edit presets" in texts(activity) && "Save presets" !in texts(activity) })
        click(activity, "Sleep")
        assertTrue(cloud.unitState(mac).toString(), waitFor(30_000) { num("speed_state") == 6.0 })
        // The target stays 72, since only the speed was edited.
        assertEquals(72.0, num("setpoint_air_cool"), 0.0)
    }

    // ---- app shortcuts ----

    @Test
    fun theAppShortcutsApplyAPresetAndStartBoost() {
        signedIn()
        // Back closes the app (AppTest destroys it at the end). With the app closed, the shortcut starts MainActivity; with it open, the shortcut comes as a new intent.
        ctl.get().finish()
        // The controller is left undestroyed so closeActivity can still destroy it.
        ctl.pause().stop()
        val shortcuts = declaredShortcuts()
        assertEquals(setOf("boost", "preset_home", "preset_sleep", "preset_away"), shortcuts.keys)
        // A cold start with the Away shortcut's intent; Away is expected to power the unit off.
        val cold = Robolectric.buildActivity(MainActivity::class.java, shortcuts.getValue("preset_away")).setup()
        try {
            assertTrue(cloud.unitState(mac).toString(), waitFor(30_000) { unit("power") == false })
            // With the activity open, the boost shortcut comes as a new intent.
            cold.newIntent(shortcuts.getValue("boost"))
            assertTrue(cloud.unitState(mac).toString(), waitFor(30_000) { unit("power") == true && num("setpoint_air_cool") == 64.0 })
            val boost = graph.automation.boostState.value!!
            // Boost from the shortcut lasts 120 minutes: 7 200 000 ms.
            assertEquals(120 * 60_000L, boost.endsAt - boost.startedAt)
        } finally {
            cold.pause().stop().destroy()
        }
    }

    /** The shortcuts MainActivity's `android.app.shortcuts` meta-data declares in the app's package, by id, each with its intent. */
    private fun declaredShortcuts(): Map<String, Intent> {
        val info = app.packageManager.getActivityInfo(ComponentName(app, MainActivity::class.java), PackageManager.GET_META_DATA)
        val xml = app.resources.getXml(info.metaData.getInt("android.app.shortcuts"))
        val out = mutableMapOf<String, Intent>()
        // Each intent and extra belongs to the last "shortcut" tag read before it.
        var id = ""
        val ns = "http://schemas.android.com/apk/res/android"
        while (xml.next() != XmlPullParser.END_DOCUMENT) {
            if (xml.eventType != XmlPullParser.START_TAG) continue
            when (xml.name) {
                "shortcut" -> id = xml.getAttributeValue(ns, "shortcutId")
                "intent" -> out[id] = Intent(xml.getAttributeValue(ns, "action"))
                    .setClassName(xml.getAttributeValue(ns, "targetPackage"), xml.getAttributeValue(ns, "targetClass"))
                "extra" -> out.getValue(id).putExtra(xml.getAttributeValue(ns, "name"), xml.getAttributeValue(ns, "value"))
            }
        }
        return out
    }

    // ---- re-arm, the router's inline acts ----

    @Test
    fun bootSetsTheBoostAndTimerAlarmsAgain() {
        signedIn()
        val boost = boostOn()
        // The timer's time passed while the phone was off: it is set again a second from now, not dropped.
        graph.automation.setTimerAt(System.currentTimeMillis() - 60_000)
        val am = app.getSystemService(AlarmManager::class.java)
        // Clearing every alarm mimics a reboot; toList copies the list, since cancel changes it.
        shadowOf(am).scheduledAlarms.toList().forEach { am.cancel(it.operation) }
        val booted = System.currentTimeMillis()
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app, AutoReceiver::class.java))
        assertTrue(waitFor { alarmAt("boost_end") != null && alarmAt("timer_off") != null })
        assertEquals(boost.endsAt, alarmAt("boost_end"))
        // The re-armed timer must fall 1 to 10 s after the boot broadcast.
        assertTrue(alarmAt("timer_off")!! - booted in 1_000L..10_000L)
    }

    @Test
    fun stopTimerAndCancelTimerOnTheNotificationsAreHandledWithoutTheWorker() {
        signedIn()
        boostOn()
        tapNotification("boost", "Stop timer")
        assertTrue(waitFor { graph.automation.boostState.value == null })
        assertNull(alarmAt("boost_end"))
        // Stopping the timer keeps boost's settings: the Cool target stays 64.
        assertEquals(64.0, num("setpoint_air_cool"), 0.0)
        graph.automation.setTimerIn(30)
        tapNotification("timer", "Cancel timer")
        assertTrue(waitFor { graph.automation.timerState.value == null })
        assertNull(alarmAt("timer_off"))
        val work = WorkManager.getInstance(app)
        // No unique work under these names means the actions ran without the worker.
        assertTrue(work.getWorkInfosForUniqueWork("act-boost_stop_timer").get().isEmpty() && work.getWorkInfosForUniqueWork("act-timer_cancel").get().isEmpty())
        assertTrue(unit("power") == true)
    }

    @Test
    fun anOffTimerAlarmThatComesEarlyIsSetAgainForItsTime() {
        signedIn()
        graph.automation.setTimerIn(30)
        val offAt = graph.automation.timerState.value!!.offAt
        fireAlarm("timer_off")
        assertTrue(waitFor(30_000) { finished("act-timer_off") })
        // An early alarm leaves the timer's time unchanged, sets the alarm again for it, and
        // leaves the unit on.
        assertEquals(offAt, graph.automation.timerState.value?.offAt)
        assertEquals(offAt, alarmAt("timer_off"))
        assertTrue(unit("power") == true)
    }
}
