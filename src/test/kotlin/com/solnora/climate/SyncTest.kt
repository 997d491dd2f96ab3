package com.solnora.climate

import android.content.Context
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.model.SampleRow
import app.sync2.SignInSyncCoroutine
import com.solnora.climate.learn.AnswerReceiver
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import startup.StartupHooks
import java.io.File
import java.nio.file.Files
import kotlin.concurrent.thread

/**
 * Two phones on one account share the filter run-time and the learning answers through Firestore.
 * The second phone is the same app with its local state wiped, so it gets another phone id. SyncManager skips its
 * passes under Robolectric (its own check); the pass it would run is SignInSyncCoroutine, entered here directly.
 */
class SyncTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication() as ClimateApp
    private val graph get() = app.graph
    private lateinit var store: File

    /** The Firestore stand-in's documents, shared by both phones, start empty for each test. */
    @Before
    fun emptyStore() {
        store = Files.createTempDirectory("firestore").toFile()
        System.setProperty("climate.firestore.dir", store.path)
    }

    @After
    fun dropStore() {
        System.clearProperty("climate.firestore.dir")
        store.deleteRecursively()
    }

    private fun <T> onIo(block: suspend () -> T): T {
        var result: Result<T>? = null
        thread { result = runCatching { runBlocking { block() } } }
        assertTrue(waitFor(60_000) { result != null })
        return result!!.getOrThrow()
    }

    private fun signedIn(): MainActivity = homeScreen().also { assertTrue(waitFor { graph.automation.primaryMac() != null }) }

    /** The pass SyncManager.runSync runs once its gates pass, with the session's email. */
    private fun syncPass(force: Boolean) = onIo {
        SignInSyncCoroutine(graph.sync(), graph.session.prefs.getString("email", null)!!, force).run()
    }

    /** The unit ran from 61 to 1 min ago, as the 15-min sampler recorded it; the filter tracker then counts it. */
    private fun ranAnHour(mac: String) = onIo {
        val now = System.currentTimeMillis()
        for ((ago, on) in listOf(61 to true, 31 to true, 1 to false))
            graph.historyDb.historyDao().saveSample(SampleRow(0, mac, now - ago * 60_000L, 76.0, 74.0, 2, on, 0, true, "check"))
        graph.automation.updateFilter(false)
    }

    /** The "Is it blowing?" answer Blowing, as its notification button sends it. */
    private fun answerBlowing(mac: String) {
        app.sendBroadcast(Intent(app, AnswerReceiver::class.java).putExtra("mac", mac).putExtra("running", true)
            .putExtra("kind", "MANUAL").putExtra("room", 76.0).putExtra("set", 74.0).putExtra("mode", 2).putExtra("f", true))
        assertTrue(waitFor { onIo { graph.historyDb.answerDao().loadAll() }.isNotEmpty() })
    }

    /** Another phone on the account: this phone's sync ledger, automation state, history, answers and Firebase user are gone. */
    private fun becomeAnotherPhone() {
        for (name in listOf("climate_sync", "automation", "firebase_auth"))
            app.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit()
        onIo { graph.historyDb.answerDao().clear(); graph.historyDb.historyDao().deleteBefore(Long.MAX_VALUE) }
    }

    private fun storedFiles() = store.walk().filter { it.isFile }.toList()

    @Test
    fun filterHoursAndAnswersMadeOnOnePhoneReachTheOther() {
        signedIn()
        val mac = graph.automation.primaryMac()!!
        ranAnHour(mac)
        answerBlowing(mac)
        val answers = onIo { graph.historyDb.answerDao().loadAll() }.map { it.copy(id = 0) }
        syncPass(force = true)
        val phoneA = graph.sync().prefs.kv.get("phone")

        becomeAnotherPhone()
        assertEquals(0.0, graph.automation.filter.status().hours, 0.0)
        syncPass(force = false)
        assertFalse(phoneA == graph.sync().prefs.kv.get("phone"))
        assertEquals(1.0, graph.automation.filterStatus.value.hours, 0.001)
        // Only a forced pass brings the learning answers.
        assertEquals(0, onIo { graph.historyDb.answerDao().loadAll() }.size)
        syncPass(force = true)
        assertEquals(answers, onIo { graph.historyDb.answerDao().loadAll() }.map { it.copy(id = 0) })
    }

    @Test
    fun aMinuteRunOnBothPhonesCountsOnce() {
        signedIn()
        val mac = graph.automation.primaryMac()!!
        // Synced before it ran, this phone sends no base: its hour goes up as run-days.
        syncPass(force = false)
        ranAnHour(mac)
        syncPass(force = false)

        becomeAnotherPhone()
        syncPass(force = false)
        assertEquals(1.0, graph.automation.filterStatus.value.hours, 0.001)
        ranAnHour(mac)
        syncPass(force = false)
        assertEquals(1.0, graph.automation.filterStatus.value.hours, 0.02)
    }

    @Test
    fun resetsOnOnePhoneReachTheOthers() {
        signedIn()
        val mac = graph.automation.primaryMac()!!
        ranAnHour(mac)
        answerBlowing(mac)
        syncPass(force = true)

        becomeAnotherPhone()
        syncPass(force = true)
        onIo { graph.automation.handle("filter_done"); graph.resetLearnTime() }
        val filterReset = graph.automation.filter.resetAt
        syncPass(force = true)

        becomeAnotherPhone()
        syncPass(force = true)
        assertEquals(filterReset, graph.automation.filter.resetAt)
        assertEquals(0.0, graph.automation.filterStatus.value.hours, 0.001)
        assertEquals(0, onIo { graph.historyDb.answerDao().loadAll() }.size)
    }

    @Test
    fun withSyncOffNothingIsWritten() {
        val activity = signedIn()
        click(activity, "Settings")
        assertTrue(waitFor { "Sync across devices" in texts(activity) })
        val nodes = nodes(activity)
        val row = nodes.indexOfFirst { "Sync across devices" in (it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } ?: emptyList()) }
        nodes.drop(row).first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(waitFor { texts(activity).any { it.endsWith("Off \u00b7 filter hours and Learning stay on this phone") } })

        ranAnHour(graph.automation.primaryMac()!!)
        StartupHooks.sync(app, true)
        assertFalse(onIo { graph.sync().runSync(true) })
        idle(2_000)
        assertEquals(emptyList<File>(), storedFiles())
    }
}
