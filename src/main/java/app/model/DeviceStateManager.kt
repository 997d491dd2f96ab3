package app.model

import app.climate.automation.DispatchLambda
import app.climate.ui.StateUpdater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.jvm.internal.Ref

/**
 * The cloud session and the units' live state: sign-in and sign-out, the homes and their units, the
 * long-polling device channel (a namespace per home), and every write to a unit with its confirmation.
 */
class DeviceStateManager(val api: DeviceRepository, val scope: CoroutineScope) {
    private val _state = MutableStateFlow(ClimateState(signedIn = api.tokenStore.loadSession() != null))
    val state: StateFlow<ClimateState> = _state

    private val _events = MutableSharedFlow<Any>(extraBufferCapacity = 64)

    /** Messages for the user and the [CommandEvent] of every write. */
    val eventsView: SharedFlow<Any> = _events

    /** Called after every change of [state]. */
    var onStateChanged: (() -> Unit)? = null

    /** True while something needs the channels kept open. */
    var busyCheck: () -> Boolean = { false }

    /** The channel of each home, keyed by installation id (one session serves them all). */
    val workersByMac = ConcurrentHashMap<String, PollingTransport>()
    private var transportJob: Job? = null

    /** Orders requests, confirmations and re-syncs. */
    val requestCounter = AtomicLong(0)

    /** The request number of the re-sync in progress, null when there is none. */
    @Volatile var resyncRequestedAt: Long? = null

    /** Values the units confirmed, by [keyFor]. */
    val confirmedValues = ConcurrentHashMap<String, Confirmed>()

    /** Values sent in the last minute, by [keyFor]. */
    val sentCommands = ConcurrentHashMap<String, List<SentCommand>>()

    /** Setpoints waiting for their debounced send, by mac. */
    val pendingSetpoints = MutableStateFlow<Map<String, Double>>(emptyMap())
    val saveJobs = HashMap<String, Job>()

    data class Confirmed(val timestamp: Long, val value: JsonElement)

    data class SentCommand(val timestamp: Long, val sentAt: Long, val value: JsonElement)

    fun dispatch(action: (ClimateState) -> ClimateState) {
        _state.update { action(it).copy(rev = it.rev + 1) }
        onStateChanged?.invoke()
    }

    fun updateAction(message: String) {
        android.util.Log.d("DeviceStateManager", message)
    }

    fun showMessage(text: String) {
        _events.tryEmit(text)
    }

    // ── Session ─────────────────────────────────────────────────────────────────

    /** Signs in, keeping the credentials for a silent re-login, then loads the homes. */
    suspend fun signIn(email: String, password: String) {
        api.login(email, password, true)
        dispatch { CaseFunction(5)(it) as ClimateState }
        loadDevices()
    }

    /** Closes the channels, wipes the tokens and credentials and forgets everything loaded. */
    suspend fun signOut() {
        shutdown()
        api.withIoContext { api.tokenStore.clear() }
        confirmedValues.clear()
        sentCommands.clear()
        pendingSetpoints.value = emptyMap()
        dispatch { CaseFunction(4)(it) as ClimateState }
    }

    /** Signs out on the calling thread, for the container's session cleanup job. */
    fun release() = runBlocking { signOut() }

    /** The loads in the order they began, and the newest whose schedules were applied: loads run side by side, and
     *  schedules fetched before a change (a schedule saved, switched) must not land after those fetched since. */
    private val loadCount = AtomicLong()
    private val schedulesFrom = AtomicLong()

    /** Loads the homes with their units and schedules, then opens the channels. False when it failed. */
    suspend fun loadDevices(): Boolean {
        if (!_state.value.signedIn) return false
        val load = loadCount.incrementAndGet()
        dispatch { CaseFunction(3)(it) as ClimateState }
        return try {
            val homes = api.fetchHomes()
            dispatch { it.copy(installations = homes, loading = false) }
            val schedules = runCatching { api.fetchSchedules() }.getOrNull()
            if (schedules != null && schedulesFrom.updateAndGet { maxOf(it, load) } == load) {
                dispatch { it.copy(schedules = schedules, schedulesLoaded = true) }
            }
            ensureConnected()
            true
        } catch (e: UnauthorizedException) {
            dispatch { DispatchLambda(e, 25)(it) as ClimateState }
            false
        } catch (e: Exception) {
            if (e is kotlinx.coroutines.CancellationException) throw e
            dispatch(ErrorStateUpdater(e, 0))
            false
        }
    }

    /** Reloads the homes and opens any channel that is not open. */
    suspend fun refresh() {
        loadDevices()
    }

    /** A read-only re-sync of [mac]: its channel re-handshakes and the unit's full state comes back. */
    suspend fun refresh(mac: String) {
        val inst = _state.value.findInstallation(mac) ?: return
        val worker = workersByMac[inst.id] ?: return
        if (worker.connectionStateView.value == ConnectedState) sendCommand(worker, mac, "power", 8_000L)
    }

    /** Waits up to 25 s for the writes to [mac] still in flight to settle. */
    suspend fun runWithTimeout(mac: String) {
        withTimeoutOrNull(25_000L) { _state.first { it.pending[mac].isNullOrEmpty() } }
    }

    // ── Channel ─────────────────────────────────────────────────────────────────

    /** The Socket.IO namespace of a home's units. */
    fun buildPath(installationId: String): String = "/$installationId"

    /** Opens the channel for every home, one session with a namespace per home, unless it is open for these homes already. */
    @Synchronized
    fun ensureConnected() {
        val ids = _state.value.installations.map { it.id }
        if (ids.isEmpty()) return
        if (transportJob?.isActive == true && workersByMac.keys == ids.toSet()) return
        val old = workersByMac.values.toHashSet()
        transportJob?.cancel()
        workersByMac.clear()
        if (old.isNotEmpty()) scope.launch { old.forEach { it.disconnect() } }
        val transport = app.climate.ui.DispatchFunction(21, api, ::updateAction)(ids.map { buildPath(it) }) as PollingTransport
        for (id in ids) workersByMac[id] = transport
        transportJob = scope.launch {
            launch { observeCoroutine(transport, this@DeviceStateManager) }
            launch { publishCoroutine(transport, this@DeviceStateManager) }
            try {
                ReconnectTask(transport).run()
            } finally {
                for (id in ids) workersByMac.remove(id, transport)
                coroutineContext[Job]?.children?.forEach { it.cancel() }
            }
        }
    }

    /** Applies a unit's pushed values to the state. */
    internal fun onDeviceData(event: DeviceDataEvent) {
        val confirmed = Ref.ObjectRef<Set<String>>()
        dispatch { StateUpdater(this, event.mac, event.data, event.full, confirmed).invoke(it) as ClimateState }
    }

    /** Runs the channel until it ends. */
    suspend fun runLoop() {
        ensureConnected()
        transportJob?.join()
    }

    /** True when the channel of [mac]'s home is connected. */
    fun hasLiveLink(mac: String): Boolean {
        val inst = _state.value.findInstallation(mac) ?: return false
        return workersByMac[inst.id]?.connectionStateView?.value == ConnectedState
    }

    /** Closes the channel [mac] is on, unless something still needs it. */
    suspend fun release(mac: String) {
        if (busyCheck()) return
        if (_state.value.findInstallation(mac) == null) return
        shutdown()
    }

    /** Closes the channel. */
    suspend fun shutdown() {
        val (open, job) = synchronized(this) {
            val open = workersByMac.values.toHashSet()
            workersByMac.clear()
            val job = transportJob
            transportJob = null
            open to job
        }
        open.forEach { it.disconnect() }
        job?.cancel()
        dispatch { CaseFunction(7)(it) as ClimateState }
    }

    // ── Writes ──────────────────────────────────────────────────────────────────

    /** Writes [value] to the unit's [key]: shown at once as pending, then sent and confirmed by [CommandSendJob]. Returns the command id. */
    fun setProperty(mac: String, key: String, value: JsonElement): Long {
        val seq = requestCounter.incrementAndGet()
        val now = System.currentTimeMillis()
        dispatch { s ->
            val entries = (s.pending[mac] ?: emptyMap()) + (key to PendingEntry(value, seq, seq))
            s.copy(pending = s.pending + (mac to entries), error = null)
        }
        val k = keyFor(mac, key)
        sentCommands[k] = (sentCommands[k] ?: emptyList()).filter { now - it.sentAt < 60_000L } + SentCommand(seq, now, value)
        _events.tryEmit(CommandEvent(mac, key))
        val inst = _state.value.findInstallation(mac)
        scope.launch { CommandSendJob(inst, this@DeviceStateManager, key, value, seq, mac).run() }
        return seq
    }

    fun setNumericProperty(mac: String, key: String, value: Number) = setProperty(mac, key, JsonPrimitive(value))

    /** Writes and waits up to [timeoutMs] for the unit to confirm; false when it refused or never confirmed. */
    suspend fun sendCommand(mac: String, key: String, value: JsonElement, timeoutMs: Long): Boolean {
        if (_state.value.devices.isEmpty() && !loadDevices()) return false
        ensureConnected()
        val seq = setProperty(mac, key, value)
        val done = withTimeoutOrNull(timeoutMs) {
            _state.first { it.pending[mac]?.get(key)?.commandId != seq }
        } ?: return false
        return done.devices[mac]?.values?.get(key)?.let { sameValue(it, value) } == true
    }

    private fun sameValue(a: JsonElement, b: JsonElement): Boolean {
        val x = (a as? JsonPrimitive)?.content
        val y = (b as? JsonPrimitive)?.content
        if (x == null || y == null) return a == b
        val dx = x.toDoubleOrNull()
        val dy = y.toDoubleOrNull()
        return if (dx != null && dy != null) dx == dy else x == y
    }

    /** True while command [commandId] is still the one pending for [property]. */
    fun isValueCurrent(mac: String, property: String, commandId: Long): Boolean =
        _state.value.pending[mac]?.get(property)?.commandId == commandId

    /** Waits up to [timeoutMs] for the unit's echo to settle command [commandId]. */
    suspend fun requestWithTimeout(mac: String, property: String, commandId: Long, timeoutMs: Long): Boolean =
        withTimeoutOrNull(timeoutMs, HistoryLoader(this, mac, property, commandId)) != null

    internal fun isValueCurrentIn(s: ClimateState, mac: String, property: String, commandId: Long): Boolean =
        s.pending[mac]?.get(property)?.commandId == commandId

    /** A read-only re-sync: re-handshakes the channel and returns [property] from the unit's full state. */
    suspend fun sendCommand(connection: PollingTransport, mac: String, property: String, timeoutMs: Long): JsonElement? =
        coroutineScope { AckResponseFetch(this@DeviceStateManager, connection, property, timeoutMs, mac).invoke(this) }

    /** Command [commandId] failed: its pending value is dropped and [message] shown. */
    fun emitChangedEvent(mac: String, property: String, commandId: Long, message: String) {
        updateAction("cmd $commandId failed: $message")
        dispatch { s ->
            if (!isValueCurrentIn(s, mac, property, commandId)) return@dispatch s
            s.copy(pending = s.pending.withoutEntry(mac, property), error = message)
        }
        showMessage(message)
    }

    /** Records the value the unit confirmed for [key]. */
    fun onConfirmed(mac: String, key: String, value: JsonElement) {
        confirmedValues[keyFor(mac, key)] = Confirmed(requestCounter.incrementAndGet(), value)
    }

    companion object {
        fun keyFor(mac: String, key: String): String = "$mac/$key"

        internal fun Map<String, Map<String, PendingEntry>>.withoutEntry(mac: String, key: String): Map<String, Map<String, PendingEntry>> {
            val rest = (this[mac] ?: return this) - key
            return if (rest.isEmpty()) this - mac else this + (mac to rest)
        }
    }

    // Other names the app's code gives these members.

    val readOnlyState: StateFlow<ClimateState> get() = state
    val stateFlow: StateFlow<ClimateState> get() = state
    val observation: StateFlow<ClimateState> get() = state
    val flow: StateFlow<ClimateState> get() = state
    val lastEvent: SharedFlow<Any> get() = eventsView
    val events: SharedFlow<Any> get() = eventsView

    fun postMessage(text: String) = showMessage(text)

    /** Opens the device channel of every home. */
    fun syncDevices() = ensureConnected()

    suspend fun refreshDevices() = refresh()

    suspend fun loadGateways() = loadDevices()

    fun isConnected(mac: String) = hasLiveLink(mac)

    /** Writes [key] and waits up to [timeoutMs] for the unit to confirm it. */
    suspend fun setPropertyAndVerify(mac: String, key: String, value: JsonElement, timeoutMs: Long) =
        sendCommand(mac, key, value, timeoutMs)
}
