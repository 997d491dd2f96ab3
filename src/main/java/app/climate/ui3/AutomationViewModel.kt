/*
 * Backs the climate screens with one AndroidViewModel that takes its shared objects from the app
 * container and re-exposes their flows alongside its own MutableStateFlows for selection, errors,
 * busy and boost state. User actions either call the automation object directly or launch
 * coroutines in viewModelScope, with launchIo running work on the IO dispatcher and routing
 * failures into errorState. loadSchedule reads stored samples for an entity, estimates for each
 * sample whether the compressor is running, and groups consecutive running samples into runs and
 * finished run changes. Each new selectedState value clears pendingState, so a pending value does
 * not carry over to a different selection.
 */
package app.climate.ui3

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.app.ClimateHelpers
import app.util.TimeUtils
import app.model.HistoryData
import app.model.HistorySample
import app.model.HvacMode
import app.model.ItemRun
import app.model.LoadStatus
import app.model.RunChange
import app.model.RunEstimate
import backdispatch.ChangeListener
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import app.theme.ThemeMode
import app.climate.ui.ReferenceCallback

class AutomationViewModel(app: Application) : AndroidViewModel(app) {
    val container = ClimateHelpers.getClimateApp(app)

    val unitState = container.learner.readOnlyState
    val scheduleState = container.learner.eventsView
    val modeState = container.eventBus.lastEvent
    val settingsState = container.settings
    val statusState = container.statusCache.status

    val busyState = MutableStateFlow(false)

    val selectedState: MutableStateFlow<String?> = MutableStateFlow(null)

    /**
     * Reset to null by the collector in init whenever selectedState emits.
     */
    val pendingState: MutableStateFlow<String?> = MutableStateFlow(null)

    /** The signed-in e-mail address, or "" when there is none. */
    val email: String = container.account?.let { it.prefs.getString("email", null) ?: "" } ?: ""

    /**
     * Given loadSchedule as its loader and launchIo as its launcher; stateFlow below re-exposes
     * its state.
     */
    val stateHolder = ChangeListener(viewModelScope, ::loadSchedule, ::launchIo)
    val stateFlow = stateHolder.state

    val loadingState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Holds the message of the last exception caught by launchIo, or "Error" when that exception
     * had no message.
     */
    val errorState: MutableStateFlow<String?> = MutableStateFlow(null)

    /** The key of the Boost or preset run in progress ("boost", "preset:<id>"), null when idle. */
    val leaveState: MutableStateFlow<String?> = MutableStateFlow(null)

    /** Cleared when a sign-in starts. */
    val seedLockedState: MutableStateFlow<String?> = MutableStateFlow(null)

    init {
        // A StateFlow replays its current value to a new collector, so pendingState is also
        // cleared once at start; equal consecutive selections are conflated and do not clear it
        // again.
        viewModelScope.launch {
            selectedState.collect { pendingState.value = null }
        }
    }

    val automation = container.automation

    val resultState: MutableStateFlow<HistoryData?> = MutableStateFlow(null)

    /** Sign-in from the sign-in screen: the sign-in callback ([CallbackAdapter] 0) runs [LoginJob]. */
    fun login(email: String, password: String) { CallbackAdapter(0, this)(email, password) }

    /** "Forgot password?" on the sign-in screen: runs [ResetPasswordTask]. */
    fun forgot(email: String) { launchIo { ResetPasswordTask(this, email).run() } }

    /** Runs [block] on the IO dispatcher, writing errors to errorState. */
    fun launchIo(block: suspend () -> Unit): Job = viewModelScope.launch(Dispatchers.IO) {
        // CancellationException is rethrown so that cancelling viewModelScope still stops the job;
        // any other Exception ends the block and only sets errorState.
        try { block() } catch (e: CancellationException) { throw e } catch (e: Exception) { errorState.value = e.message ?: "Error" }
    }

    /**
     * Loads the samples of [entityId] over the last [range] milliseconds (plus the last
     * sample before it) and derives the compressor runs from them.
     */
    suspend fun loadSchedule(entityId: String, range: Long): HistoryData {
        val now = System.currentTimeMillis()
        val t0 = now - range
        val store = container.historyDb.historyDao()
        // The sample just before t0 is prepended so the state at the start of the window is known;
        // listOfNotNull drops it when there is none.
        val previousSample = store.lastSampleBefore(entityId, t0)
        val rows = listOfNotNull(previousSample) + store.samplesSince(entityId, t0)
        val current = rows.map {
            HistorySample(it.ts, it.room, it.setpoint, it.mode, it.power, it.fahrenheit)
        }
        // Read once per load from the status cache's current value and passed unchanged to every
        // estimate in the loop.
        val thresholdWatts = container.statusCache.status.value.thresholds

        // Group consecutive samples in which the compressor runs into runs.
        val runs = mutableListOf<ItemRun>()
        var runStart: Long? = null
        var runCapped = false
        // Compressor state of the previous usable sample, fed into estimateRunning; it becomes
        // null after an off sample, an unknown mode or a missing reading.
        var previous: Boolean? = null
        for (sample in current) {
            val estimate = when {
                !sample.power -> RunEstimate(LoadStatus.OFF, "Off", "Off", true, false)
                else -> when (val mode = HvacMode.binder.findMode(sample.mode)) {
                    HvacMode.HEAT, HvacMode.COOL -> {
                        val indoor = sample.room
                        val target = sample.set
                        // A missing room or setpoint gives no estimate, which counts as not
                        // running and resets previous to null.
                        if (indoor == null || target == null) null
                        else {
                            val heating = mode == HvacMode.HEAT
                            val (running, capped) = TimeUtils.estimateRunning(indoor, target, sample.fahrenheit, heating, thresholdWatts, previous)
                            RunEstimate(if (running) LoadStatus.RUNNING else LoadStatus.IDLE, "", "", capped, heating)
                        }
                    }
                    HvacMode.FAN ->
                        RunEstimate(LoadStatus.RUNNING, "Fan running", "Fan", true, false)
                    HvacMode.DRY ->
                        RunEstimate(LoadStatus.RUNNING, "Drying", "Drying", true, false)
                    else -> null
                }
            }
            // Only mode codes 2 and 3 count as compressor runs; code 3 marks the run.
            val compressor = estimate?.status == LoadStatus.RUNNING &&
                (sample.mode == 2 || sample.mode == 3)
            // Only the first running sample of a run sets its start and capped flag; later samples
            // in the same run change neither.
            if (compressor && runStart == null) {
                runStart = sample.ts
                runCapped = sample.mode == 3
            }
            // Example: samples at 10 (mode 3, running), 20 (running) and 30 (idle) open a run at
            // 10 with capped true and close it at 30 with endedIdle true; if the sample at 30 had
            // power off, endedIdle would be false.
            if (!compressor && runStart != null) {
                runs.add(ItemRun(runStart, sample.ts, runCapped, estimate?.status == LoadStatus.IDLE, false))
                runStart = null
            }
            // previous keeps the compressor flag only for samples with a non-OFF estimate.
            previous = if (estimate?.status != LoadStatus.OFF && estimate != null) compressor else null
        }
        // runStart is set only from a sample in current, so current is not empty when last() is
        // called here.
        if (runStart != null) {
            // A run still going at the end of the trace ends at the last sample and is marked ongoing.
            runs.add(ItemRun(runStart, current.last().ts, runCapped, false, true))
        }

        // Only runs that ended on an idle sample become RunChange items; runs cut off by
        // power-off, another mode or missing data, and the ongoing run, stay only in runs.
        val items = runs.filter { it.endedIdle && !it.ongoing }
            .map { RunChange(it.start, it.end, it.capped) }
        val fireLog = store.fireLog(entityId, t0)
        // countForEntity is called without t0, so this check is not limited to the loaded window.
        val noEntries = store.countForEntity(entityId) == 0
        return HistoryData(t0, now, current, runs, items, fireLog, noEntries)
    }

    // The screens' names for the states above.
    val state get() = unitState
    val settings get() = settingsState.state
    val messages get() = scheduleState.filterIsInstance<String>()
    val boostMessage: StateFlow<String?> get() = leaveState
    val drafts: MutableStateFlow<Map<String, Any?>> = MutableStateFlow(emptyMap())
    val syncStatus get() = container.sync.statusFlow
    val homeStatus: MutableStateFlow<String?> = MutableStateFlow(null)
    val scheduleStatus: MutableStateFlow<String?> = MutableStateFlow(null)

    // The settings' setters run through function references (ReferenceCallback).
    val repository get() = container
    val controller get() = automation
    /**
     * Each setter below builds a ReferenceCallback that names the setter, gives its signature and
     * a distinct kind number, and then invokes it with the setter's argument.
     */
    private fun ref(name: String, signature: String, kind: Int) = ReferenceCallback(1, this, AutomationViewModel::class.java, name, signature, 0, kind)
    fun theme(mode: ThemeMode) { ref("theme", "theme(Lapp/theme/ThemeMode;)V", 4)(mode) }
    fun dynamic(on: Boolean) { ref("dynamic", "dynamic(Z)V", 5)(on) }
    fun keepAwake(on: Boolean) { ref("keepAwake", "keepAwake(Z)V", 6)(on) }
    fun alerts(on: Boolean) { ref("alerts", "alerts(Z)V", 7)(on) }
    fun sync(on: Boolean) { ref("sync", "sync(Z)V", 10)(on) }
    fun filterInterval(hours: Int) { ref("filterInterval", "filterInterval(I)V", 8)(hours) }
    fun setBoostMinutes(minutes: Int) { ref("setBoostMinutes", "setBoostMinutes(I)V", 9)(minutes) }
    fun savePreset(preset: com.solnora.climate.auto.Preset) { ref("savePreset", "savePreset(Lcom/solnora/climate/auto/Preset;)V", 11)(preset) }

    /** Learning mode asks for notifications first; a grant starts it. */
    fun onNotificationPermission(granted: Boolean) {
        // The grant result is passed to ActionHandler with kind 1; the background-location handler
        // below uses kind 2.
        ActionHandler(this, 1)(granted)
    }

    /** The leave reminder needs background location; a grant turns it on. */
    fun onBackgroundLocationPermission(granted: Boolean) {
        ActionHandler(this, 2)(granted)
    }

    fun boost(minutes: Int) {
        automation.setBoostMinutes(minutes)
        // The boost length is stored on automation before the start task runs inside BoostRunner.
        viewModelScope.launch { BoostRunner(this@AutomationViewModel) { StartBoostTask(this@AutomationViewModel, minutes).start() }.runBoost() }
    }

    /**
     * Cancel, stop and extend each launch a BoostRunner in viewModelScope that wraps their task,
     * in the same way boost does.
     */
    fun cancelBoost() {
        viewModelScope.launch { BoostRunner(this@AutomationViewModel) { CancelBoostTask(this@AutomationViewModel).cancelBoost() }.runBoost() }
    }

    fun stopBoostTimer() {
        viewModelScope.launch { BoostRunner(this@AutomationViewModel) { stopBoost() }.runBoost() }
    }

    fun extendBoost() {
        viewModelScope.launch { BoostRunner(this@AutomationViewModel) { BoostExtendTask(this@AutomationViewModel).run() }.runBoost() }
    }

    fun startTimer(minutes: Int) = automation.setTimerIn(minutes)

    fun scheduleTimer(atMillis: Long) = automation.setTimerAt(atMillis)

    /** Applies the preset at [index] of the automation's presets. */
    fun preset(index: Int) {
        // An out-of-range index makes getOrNull return null, so the method returns without
        // launching anything.
        val id = automation.presets.value.getOrNull(index)?.id ?: return
        viewModelScope.launch { ApplyPresetJob(this@AutomationViewModel, id) }
    }

    fun setLeaveReminder(on: Boolean) {
        // setLeave reports success; only a failed attempt to turn the reminder on shows the
        // location message, and turning it off shows nothing whatever the result.
        val success = automation.setLeave(on)
        val c = container
        if (on && !success) {
            c.learner.showMessage("The leave reminder needs location \"Allow all the time\"")
            return
        }
        if (on) {
            c.learner.showMessage("Leave reminder on")
        }
    }
}
