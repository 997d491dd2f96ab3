package com.solnora.climate

import android.app.AlarmManager
import android.content.Intent
import androidx.work.Configuration
import androidx.work.WorkManager
import app.model.Schedule
import com.solnora.climate.auto.AutoReceiver
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.rules.TestName
import kotlin.concurrent.thread
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import com.solnora.climate.auto.BoostLength

/** Issue 5: cloud schedules (J12). Issue 6: boost (J13), off-timer (J14), presets (J15), shortcuts (J26), re-arm (J30), the alarm router (J31). */
class AutomationTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val graph get() = (app as ClimateApp).graph
    private val mac = "ac:de:48:00:11:01" // Living room: on, Cool 74 °F, fan auto (0), speeds 0/2/4/6, Cool range 64..86

    /** The merged manifest's start-up provider would set WorkManager up on a phone; Robolectric runs no such provider. */
    @get:Rule val name = TestName()

    @Before
    fun workManager() {
        println("TEST " + name.methodName)
        // The stand-in cloud outlives each test: the Living room starts on, Cool 74, fan auto.
        cloud.setUnitValues(mac, mapOf("power" to true, "mode" to 2L, "setpoint_air_cool" to 74L, "speed_state" to 0L))
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
    }

    private lateinit var ctl: ActivityController<MainActivity>

    private fun signedIn(): MainActivity {
        ctl = launch()
        val activity = ctl.get()
        signIn(activity)
        assertTrue(waitFor { texts(activity).any { it == "Live" } })
        return activity
    }

    private fun startBoost(activity: MainActivity) = click(activity, "Start \u00b7 " + BoostLength.short(graph.automation.boostMinutes.value))

    /** Runs [block] off the main thread while the main looper goes on: the app's own work posts to it. */
    private fun <T> onIo(block: suspend () -> T): T {
        var result: Result<T>? = null
        thread { result = runCatching { runBlocking { block() } } }
        assertTrue(waitFor(90_000) { result != null })
        return result!!.getOrThrow()
    }

    private fun unit(key: String): Any? = cloud.unitState(mac)[key]

    private fun num(key: String): Double = (unit(key) as Number).toDouble()

    /** Fires the app's own alarm for [act]: the PendingIntent AlarmManager holds, as the system would. */
    private fun fireAlarm(act: String) {
        val am = app.getSystemService(AlarmManager::class.java)
        val alarm = shadowOf(am).scheduledAlarms.last { shadowOf(it.operation).savedIntent.getStringExtra("act") == act }
        alarm.operation!!.send()
    }

    private fun alarmAt(act: String): Long? {
        val am = app.getSystemService(AlarmManager::class.java)
        return shadowOf(am).scheduledAlarms.lastOrNull { shadowOf(it.operation).savedIntent.getStringExtra("act") == act }?.triggerAtTime
    }

    private fun schedule(name: String, enabled: Boolean, id: String = "") =
        Schedule(id, name, enabled, listOf(0, 1, 2, 3, 4, 5, 6), 6, 30, listOf(mac), false, null, null, null)

    // ---- J14 off-timer, its alarm through AutoReceiver, WorkManager and ActionWorker (J31) ----

    @Test
    fun theOffTimerPowersTheUnitOffWhenItFires() {
        signedIn()
        graph.automation.setTimerIn(1)
        fireAlarm("timer_off")
        assertTrue(cloud.unitState(mac).toString(), waitFor(30_000) { unit("power") == false })
        assertNull(graph.automation.timerState.value)
    }
}
