/*
 * Ties the cloud device link, settings, session store, history database and learning pieces into
 * one container that runs on a single IO scope. Construction launches onboarding and a loop that
 * runs queued command lambdas one at a time, in order; start() later adds the poller and the
 * long-running collectors. tryLearn reads the chosen unit's state and sends at most one command,
 * guarded by a single-run flag. finishLearning stores an answer row, prunes the rows, refits
 * start/stop thresholds and notifies once, when the unit first counts as learned.
 */
package app.climate.ui3

import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.command.CommandArg
import app.legacy.LegacySettings
import app.learn.LearnTracker
import app.learn.toAnswer
import app.model.AnswerRow
import app.model.CalibrationStore
import app.model.DeferredAwaiter
import app.model.DeviceRef
import app.model.PollLoopCoroutine
import app.model.DeviceRepository
import app.model.LearnEventKind
import app.model.RowDiffer
import app.model.RunEstimate
import app.model.StartStopThresholds
import app.model.DeviceState
import app.model.DeviceStateManager
import app.model.RemoteClient
import app.model.SecureSessionStore
import app.model.SettingsStore
import app.model.SharedHttp
import app.model.fitThresholds
import app.notify.Notifications
import app.onboarding.Onboarding
import app.poll.PollBackoff
import app.poll.Poller
import com.solnora.climate.ClimateApp
import com.solnora.climate.R
import com.solnora.climate.auto.Automation
import com.solnora.climate.auto.FilterUsage
import app.sync2.SyncManager
import com.solnora.climate.data.HistoryDb
import com.solnora.climate.learn.LearningService
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import powertile.PowerSession
import widget.ClimateService
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

class LearningController(val app: ClimateApp) {

    /**
     * SupervisorJob keeps one failing child coroutine from cancelling its siblings or the scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val sessionStore = SecureSessionStore(app)
    private val apiClient = DeviceRepository(SharedHttp.client, sessionStore)
    private val dataSource = DeviceStateManager(apiClient, scope)
    private val prefsStore = SettingsStore(app)
    val automation by lazy { Automation(app, this) }
    val historyDb by lazy { HistoryDb.get(app) }
    private val remoteClient = lazy { RemoteClient(apiClient) }
    val statusCache = CalibrationStore(app)
    val learnTracker by lazy { LearnTracker(app, statusCache) }
    private val mutex = Mutex()
    val state = BlowingState()
    val stateView = MutableStateFlow<Map<String, RunEstimate>>(emptyMap())
    val changes = MutableSharedFlow<Pair<String, Boolean>>(extraBufferCapacity = 8)
    /**
     * Unlimited capacity means trySend never fails for lack of room, so every queued lambda
     * reaches the loop started in init.
     */
    private val commands = Channel<suspend () -> Unit>(Channel.UNLIMITED)

    /** The filter run-time shared through the sync ledger. */
    internal val usage by lazy { FilterUsage(this, sync) }

    /** Sync between phones (filter run-time and learning answers); set before init, whose start-up uses it. */
    internal val sync by lazy { SyncManager(app, this) }

    // Completed once the startup step has finished, successfully or not.
    private val ready = CompletableDeferred<Unit>()

    /**
     * Set for the whole of a tryLearn run; refreshIfDue reads it to skip background refreshes
     * during a run.
     */
    val running = AtomicBoolean(false)
    /**
     * Epoch milliseconds of the last refresh refreshIfDue allowed; starting at 0 lets the first
     * call through.
     */
    private val lastCheck = AtomicLong(0)

    init {
        scope.launch { runStartup() }
        scope.launch { for (task in commands) task() }
        // Queued rather than called, so the device load runs on the command loop ahead of anything
        // start() queues later.
        commands.trySend { dataSource.loadDevices() }
        // Every state change goes through refreshIfDue, so a burst of changes causes at most one
        // refresh a minute.
        dataSource.onStateChanged = { refreshIfDue() }
        // Each emission of the settings state refreshes the tracker with false, while startup
        // passes true.
        scope.launch { prefsStore.state.collect { learnTracker.refresh(false) } }
        // The lambda reads isBusy only when invoked, not at construction.
        dataSource.busyCheck = { isBusy }
    }

    /**
     * The third argument is a predicate that is true only while neither busy nor pending is set.
     */
    private val worker = Poller(
        scope,
        PollBackoff,
        { !isBusy },
        { dataSource.refresh() },
        { refreshIfDue() },
    )
    @Volatile var busy = false
    @Volatile var pending = false

    var learnJob: Job? = null
    var pollJob: Job? = null
    /** The pending widget refresh that each state change puts off (DispatchLambda case 17). */
    var syncJob: Job? = null

    /**
     * True while either flag is set; tryLearn skips releasing the unit link in that case.
     */
    val isBusy: Boolean get() = busy || pending

    /**
     * Completing ready in finally lets finishLearning's wait end even if onboarding throws.
     */
    private suspend fun runStartup() {
        try {
            Onboarding.run(LegacySettings(app), SyncTask(this)) { learnTracker.refresh(true) }
        } finally {
            ready.complete(Unit)
        }
    }

    // Returns null when another run is in progress or the device is locked.
    suspend fun tryLearn(
        isDone: (DeviceState) -> Boolean,
        buildCommand: (DeviceState) -> Pair<String, CommandArg>?,
    ): Boolean? {
        // A second concurrent caller gets null at once and never touches the shared flag's reset
        // below.
        if (!running.compareAndSet(false, true)) return null
        try {
            if (!dataSource.state.value.signedIn) return false
            // Devices are loaded only when the list is empty; a failed load ends the run with
            // false.
            if (dataSource.state.value.devices.isEmpty() && !dataSource.loadDevices()) return false
            // The unit is the saved MAC, else the first known device, else the run returns false.
            val deviceId = ClimateService.savedMac(app)
                ?: dataSource.state.value.allDevices().firstOrNull()?.mac
                ?: return false
            // Read before the refresh below, so it reflects the link state on entry.
            val needsClockSync = !dataSource.hasLiveLink(deviceId)
            dataSource.refresh()
            try {
                // A timeout gives null, which makes the run return false.
                withTimeoutOrNull(15_000) {
                    PollLoopCoroutine(dataSource, listOfNotNull(dataSource.state.value.findDevice(deviceId)))
                } ?: return false
                // Refreshes the one unit again only if it had no live link on entry and the last
                // update is over 10 s old.
                if (needsClockSync && System.currentTimeMillis() - dataSource.state.value.lastUpdate > 10_000) {
                    dataSource.refresh(deviceId)
                }
                val device = dataSource.state.value.getDeviceState(deviceId) ?: return false
                // A locked unit returns null, the same result as a busy run, so callers can tell
                // it apart from a failure.
                if (dataSource.state.value.isLocked(deviceId)) return null
                if (isDone(device)) return true
                val (key, value) = buildCommand(device) ?: return false
                // The fourth argument, 25_000, is passed to sendCommand as a millisecond value.
                return dataSource.sendCommand(deviceId, key, value, 25_000)
            } finally {
                // Releasing is launched, not awaited, so it does not delay the result.
                if (!isBusy) {
                    scope.launch { dataSource.release(deviceId) }
                }
            }
        } finally {
            // Runs on every exit, including the early null and false returns: clears the flag,
            // then clears the widget's optimistic state, saves the state and refreshes it.
            running.set(false)
            ClimateService.clearOptimistic(app)
            ClimateService.saveState(app, dataSource.state.value)
            ClimateService.refresh(app)
        }
    }

    /**
     * Clears stored answers and learning status, then advances the learn_reset key.
     */
    suspend fun resetLearnTime() {
        historyDb.answerDao().clear()
        statusCache.clearLearning()
        val store = sync().prefs
        val now = System.currentTimeMillis()
        val last = store.kv.get("learn_reset")?.toLongOrNull() ?: 0L
        // The stored value always rises: with now = 1000 and last = 1000, it writes 1001.
        store.kv.put("learn_reset", maxOf(now, last + 1).toString())
        learnTracker.refresh(true)
    }

    /**
     * The setting is written first; if starting the foreground service throws, it is set back to
     * false.
     */
    fun setLearningService(enabled: Boolean) {
        prefsStore.update { it.copy(learning = enabled) }
        val context: Context = app
        if (enabled) {
            runCatching {
                ContextCompat.startForegroundService(context, Intent(context, LearningService::class.java))
            }.exceptionOrNull()?.let {
                prefsStore.update { it.copy(learning = false) }
            }
        } else {
            context.stopService(Intent(context, LearningService::class.java))
        }
    }

    /**
     * Throttles refreshes to one per 60 s.
     */
    fun refreshIfDue() {
        val now = System.currentTimeMillis()
        val last = lastCheck.get()
        if (now - last < 60_000) return
        // compareAndSet means that when callers race on the same last value, only one wins and
        // launches the refresh.
        if (lastCheck.compareAndSet(last, now)) {
            if (dataSource.state.value.signedIn && !running.get()) {
                scope.launch { dataSource.refresh() }
            }
        }
    }

    /**
     * Each argument is stored under the row field shown below, e.g. mode as mac and factors as
     * mode.
     */
    suspend fun finishLearning(
        mode: String, on: Boolean, triggerTime: LearnEventKind,
        currentTemp: Double, peakTemp: Double,
        factors: Int, isTargetF: Boolean, isReverse: Boolean,
    ) {
        // Waits at most 5 s for startup, then continues whether or not it has finished.
        withTimeoutOrNull(5000) { DeferredAwaiter(ready).await() }

        // Converts Fahrenheit to Celsius: 77 °F gives (77 − 32) × 5 / 9 = 25 °C.
        val curC = if (isTargetF) (currentTemp - 32) * 5.0 / 9 else currentTemp
        val peakC = if (isTargetF) (peakTemp - 32) * 5.0 / 9 else peakTemp
        val dao = historyDb.answerDao()
        val wallTime = System.currentTimeMillis()
        // Normally current minus peak; reversed flips the sign: current 25 and peak 23 give 2, or
        // −2 when reversed.
        val delta = if (isReverse) (peakC - curC) else (curC - peakC)

        val answer = AnswerRow(
            id = 0,
            mac = mode, running = on, ts = wallTime, kind = triggerTime.name,
            room = currentTemp, setpoint = peakTemp, mode = factors,
            fahrenheit = isTargetF, roomC = curC, setC = peakC,
            deltaC = delta,
        )
        dao.insert(answer)

        // Diffs every stored row; the rows it marks deleted are removed, and its mode changes are
        // written back.
        val cleanup = RowDiffer.diff(dao.loadAll())
        if (cleanup.deleted.isNotEmpty()) {
            dao.deleteByIds(cleanup.deleted)
        }
        for (row in cleanup.modeChanges) {
            dao.update(row)
        }

        // Read before saveStats so the code can detect the change from not learned to learned.
        val wasLearned = statusCache.learnStats.value.thresholds.learned
        // The fit uses only the rows in the diff's changed list.
        val samples = cleanup.changed.map { it.toAnswer() }
        val fit = fitThresholds(samples)
        statusCache.saveStats(fit)
        learnTracker.refresh(true)

        // Notifies only on that transition and turns the learning service off on the main thread
        // if it is enabled.
        if (fit.learned && !wasLearned) {
            showLearnedNotification(fit.thresholds)
            if (prefsStore.state.value.learning) {
                withContext(Dispatchers.Main) { setLearningService(false) }
            }
        }
    }

    /**
     * Posts on the "learning_ask" channel, with both thresholds formatted by
     * Notifications.formatDelta.
     */
    private fun showLearnedNotification(thresholds: StartStopThresholds) {
        Notifications.ensureChannels(app)
        val start = thresholds.start
        val startText = Notifications.formatDelta(start)
        val stop = thresholds.stop
        val notification = NotificationCompat.Builder(app, "learning_ask")
            .setSmallIcon(R.drawable.ic_tile)
            .setContentTitle("Learned your unit \u2713")
            .setContentText(
                "Starts about $startText above the set temp, stops about " +
                    "${Notifications.formatDelta(stop)}. Learning mode is off."
            )
            .setStyle(
                NotificationCompat.BigTextStyle().bigText(
                    "Your unit starts about ${Notifications.formatDelta(start)} past the set temp and stops about " +
                        "${Notifications.formatDelta(stop)} from it (in \u00b0C, the way it decides). " +
                        "The estimate now uses these. Learning mode switched itself off."
                )
            )
            .setContentIntent(Notifications.openAppIntent(app))
            .setAutoCancel(true)
            .build()
        Notifications.post(app, 7003, notification)
    }

    // The container's parts under the names the rest of the app gives them.

    /** The cloud link: sign-in, homes and units, their live state and every unit write. */
    val learner get() = dataSource
    /**
     * Each of these names returns the same DeviceStateManager instance.
     */
    val repository get() = dataSource
    val store get() = dataSource
    val stateHolder get() = dataSource
    val deviceState get() = dataSource
    val deviceManager get() = dataSource
    val notifier get() = dataSource
    val eventBus get() = dataSource
    val devices get() = dataSource

    /**
     * These three names, like session and account below, each return the same underlying object.
     */
    val preferences get() = prefsStore
    val settings get() = prefsStore
    val prefs get() = prefsStore
    val session get() = sessionStore
    val account get() = sessionStore
    val cloudClient get() = apiClient
    /**
     * The first access creates the RemoteClient; later ones reuse it.
     */
    val api get() = remoteClient.value

    /** Automation's own state: the primary unit, the filter tracker and its settings. */
    fun settings() = automation
    fun state() = automation
    /**
     * Both database() and plainDb return the same lazily fetched HistoryDb.
     */
    fun database() = historyDb
    val plainDb get() = historyDb

    internal fun sync() = sync

    /** Releases the unit links 5 s after the app goes to the background, and re-syncs them when it comes back. */
    val processObserver = ForegroundObserver(this)

    /** The power tile's session: its pending toggle and the power write it sends. */
    val powerSession by lazy { PowerSession(app, this) }
    val powerTracker get() = powerSession

    /** Signs out: the session cleanup job releases the cloud link on the container's scope. */
    fun signOut() = scope.launch(block = SessionCleanupJob(this, null) as suspend CoroutineScope.() -> Unit)

    /**
     * True if any known device has a live link; false when there are no devices.
     */
    fun isConnected() = dataSource.state.value.allDevices().any { dataSource.hasLiveLink(it.mac) }
    fun setRunning(value: Boolean) = running.set(value)

    /** The unit list and states, fetched again now, and the widget cache written from them. */
    suspend fun refresh() = SyncLoopTask(this).run()

    /** Starts the work the container runs for the app's whole life: the channels to the units and the periodic poll. */
    fun start() {
        // Only stores the poller's job handle in pollJob.
        pollJob = worker.job
        // Each collector runs as a child of the container's scope, so a failure in one leaves the
        // others running.
        scope.launch { CombinedFlowCollector(this@LearningController)(this) }
        scope.launch { SubscribeCoroutine(this@LearningController)(this) }
        scope.launch { DelayedStartCoroutine(this@LearningController)(this) }
        // Queued after the initial device load, so the command loop runs the two in that order.
        commands.trySend { dataSource.syncDevices() }
    }
}
