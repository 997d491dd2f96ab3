/*
 * Runs debounced, mutually exclusive syncs and publishes their outcome. scheduleSync re-arms a 1.5
 * s delayed runSync, and runSync checks its preconditions before running SignInSyncCoroutine under
 * a 60 s timeout. The success time or error flag is then recorded in the ledger and mirrored in
 * statusFlow.
 */
package app.sync2

import android.content.Context
import android.os.Build
import app.ledger.Ledger
import app.climate.ui3.ProviderFactory
import com.google.firebase.FirebaseApp
import com.solnora.climate.ClimateApp
import com.solnora.climate.auto.PrefsKv
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import app.climate.ui3.ClimateService
import app.local.LocalState

internal class SyncManager(private val app: ClimateApp, val container: ClimateService) {
    @Volatile
    private var syncJob: Job? = null
    // Same sync ledger RemoteSync itself uses.
    val prefs = Ledger(PrefsKv(app.getSharedPreferences("climate_sync", Context.MODE_PRIVATE)), ProviderFactory(6))
    private val syncState = MutableStateFlow<Status>(run {
        val ledger = prefs
        // Restores the last success time (0 if absent or unparsable) and the error flag, and
        // always starts as not running.
        Status(ledger.kv.get("last_ok")?.toLongOrNull() ?: 0, ledger.kv.get("last_err") == "1", false)
    })
    val statusFlow: StateFlow<Status> get() = syncState
    // Serialises manual and debounced runs.
    private val mutex = Mutex()
    private val isRobolectric = Build.FINGERPRINT == "robolectric"
    internal val listener = LocalState(this)
    /**
     * Stores the filter's resetAt under the given key; a null key is skipped and any failure is
     * swallowed.
     */
    internal fun storeResetAt(value: String?) { if (value != null) try { prefs.put(value, container.settings().filter.resetAt) } catch (_: Throwable) {} }

    fun scheduleSync(force: Boolean) {
        // Every call cancels and re-arms the debounce, so a burst of calls collapses to one sync.
        if (isRobolectric) return
        syncJob?.cancel()
        syncJob = container.scope.launch { DelayedSyncCoroutine(this@SyncManager, force).run() }
    }

    suspend fun runSync(force: Boolean): Boolean = mutex.withLock {
        // Returns false without touching status when sync is off, no device is signed in, or the
        // build fingerprint is robolectric.
        if (isRobolectric || !container.preferences.state.value.sync || !container.devices.flow.value.signedIn) return@withLock false
        // Needs a trimmed session email containing '@'; a missing or blank email returns false.
        val email = container.session?.let { session ->
            (session.prefs.getString("email", null) ?: "").trim().takeIf { it.contains('@') }
        } ?: return@withLock false
        if (FirebaseApp.getApps(app).isEmpty()) return@withLock false

        // Marks the run as in progress while keeping the previous results.
        syncState.value = Status(syncState.value.lastOk, syncState.value.lastError, true)
        val ok = runCatching { withTimeout(60_000) { SignInSyncCoroutine(this@SyncManager, email, force).run() } }
        // Any failure, including the 60 s timeout, sets the error flag; a success stamps the time
        // and clears the flag.
        if (ok.isFailure) prefs.kv.put("last_err", "1") else {
            prefs.kv.put("last_ok", System.currentTimeMillis().toString()); prefs.kv.put("last_err", null)
        }
        // Republishes status from the ledger so that statusFlow matches what is persisted.
        syncState.value = Status(
            prefs.kv.get("last_ok")?.toLongOrNull() ?: 0,
            prefs.kv.get("last_err") == "1", false
        )
        ok.isSuccess
    }
}
