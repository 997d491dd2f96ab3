package com.solnora.climate.auto

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.climate.ui3.LearningController
import app.model.DeviceState
import app.model.SharedHttp
import app.sync2.UsageDates
import java.time.LocalTime
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import widget.ClimateService

/**
 * Composes the automation components and exposes the flows the UI reads. AC writes go through
 * [RepoUnitLink].
 */
class Automation(private val app: Context, val g: LearningController) {

    val kv: Kv = PrefsKv(app.getSharedPreferences("automation", Context.MODE_PRIVATE))
    val alarms = AndroidAlarms(app)
    val notifier = AndroidNotifier(app)
    val link = RepoUnitLink(g.learner, AutomationSupplier(this, 0) as () -> Boolean)

    private val _boost = MutableStateFlow<BoostState?>(null)
    val boostState: StateFlow<BoostState?> = _boost
    private val _timer = MutableStateFlow<TimerState?>(null)
    val timerState: StateFlow<TimerState?> = _timer

    val boost: BoostController = BoostController(kv, alarms, link, notifier,
        onChange = AutomationFunction(this, 0) as (BoostState?) -> Unit)
    val timer: TimerController = TimerController(kv, alarms, link, notifier, boost,
        onChange = AutomationFunction(this, 1) as (TimerState?) -> Unit)

    val presetStore = PresetStore(kv)
    val boostLength = BoostLength(kv)
    private val _boostMinutes = MutableStateFlow(boostLength.minutes)
    val boostMinutes: StateFlow<Int> = _boostMinutes
    val ruleStore = RuleStore(kv)
    val filter = FilterTracker(kv)
    val errors = ErrorWatch(kv)
    val outdoor = OutdoorStore(kv)

    private val _presets = MutableStateFlow(presetStore.all())
    val presets: StateFlow<List<Preset>> = _presets
    private val _rules = MutableStateFlow(ruleStore.all())
    val rules: StateFlow<List<Rule>> = _rules
    private val _outside = MutableStateFlow(outdoor.getReading())
    val outside: StateFlow<OutdoorStore.Reading?> = _outside
    private val _home = MutableStateFlow(outdoor.getHome())
    val home: StateFlow<Pair<Double, Double>?> = _home
    private val _leave = MutableStateFlow(kv.get("leave_on") == "1")
    val leaveEnabled: StateFlow<Boolean> = _leave
    private val _filter = MutableStateFlow(filter.status())
    val filterStatus: StateFlow<FilterTracker.Status> = _filter

    init {
        // The filter tracker asks for the primary unit's usage range when filter syncing is enabled.
        filter.synced = AutomationSupplier(this, 1) as () -> Pair<Long, Long>?
        _filter.value = filter.status()
        // Starts the flows from persisted state before any callback fires.
        _boost.value = boost.current(); _timer.value = timer.current()
        // Feed each observed unit's state to the boost controller and, when enabled, to the error alerts.
        g.scope.launch {
            g.learner.observation.collect { f ->
                for (obs in f.observed) {
                    val s = f.states[obs.mac] ?: continue
                    // The second argument is true when no write to the unit is in flight.
                    boost.onObserved(s, f.pending[obs.mac].isNullOrEmpty())
                    if (g.prefs.settings.value.alerts)
                        notifyErrors(obs.name, s)
                }
            }
        }
    }

    /** Refreshes the surfaces that show automation state. */
    private fun surfaces() {
        ClimateService.saveState(app, g.learner.state.value)
        g.scope.launch { ClimateService.refresh(app) }
        BoostTileRefresh.request(app)
    }

    /** The phone's chosen unit: the primary from Settings, else the first of ours the learner knows. */
    fun primaryMac(): String? {
        // The saved unit wins only while the learner observes it. Otherwise the first observed
        // unit is used, and the saved one is the last resort even if unobserved. Null only when
        // neither exists.
        ClimateService.savedMac(app)?.let { saved ->
            if (g.learner.observation.value.observed.any { it.mac == saved }) return saved
        }
        return g.learner.observation.value.observed.firstOrNull()?.mac
            ?: ClimateService.savedMac(app)
    }

    /** Pick a full intended target, send only what differs from the live state. */
    suspend fun applyPreset(id: String): ApplyResult {
        val preset = presetStore.get(id) ?: return ApplyResult(emptyList(), error = "Unknown preset")
        val mac = primaryMac() ?: return ApplyResult(emptyList(), error = "No unit")
        val live = link.fresh(mac) ?: return ApplyResult(emptyList(), error = "Can't reach the unit right now").also { link.release() }
        val changes = Targets.changes(live, preset.toTarget(live))
        // release runs once apply has returned, whatever the result.
        return link.apply(mac, changes).also { link.release() }
    }

    /** Runs the job for a notification action id. */
    suspend fun handle(action: String) {
        when (action) {
            ACT_BOOST_TOGGLE -> { val r = toggleBoost(); if (r is BoostResult.Failed) notifier.post("boost_done", "Boost didn't start", r.why) }
            // Unlike toggle, a start while a boost is running does nothing, so a repeated start
            // never cancels it.
            ACT_BOOST_START -> { if (boost.current() != null) return; val r = startBoost(); if (r is BoostResult.Failed) notifier.post("boost_done", "Boost didn't start", r.why) }
            "boost_end" -> boost.onAlarm()
            "boost_cancel" -> boost.cancel()
            "boost_stop_timer" -> boost.stopTimer()
            "timer_off" -> timer.onAlarm()
            "timer_cancel" -> timer.cancel()
            "filter_done" -> resetFilter()
            "leave_off" -> {
                notifier.cancel("leave")
                val mac = primaryMac() ?: return
                // An unreachable unit becomes a failed result, so the failure notification below
                // still posts.
                val res = link.fresh(mac)?.let { link.apply(mac, Targets.changes(it, Target(false))) }
                    ?: ApplyResult(emptyList(), error = "unreachable")
                // Released on both the success and the unreachable path.
                link.release()
                notifier.post("leave_done",
                    if (res.ok) "${nameOf(mac)} turned off" else "Couldn't turn off ${nameOf(mac)}",
                    if (res.ok) "From the leave reminder." else "Open Climate to check it. Nothing was re-sent.",
                    category = AndroidNotifier.CH_REMINDERS, timeoutMs = if (res.ok) 15_000L else null)
            }
            "leave_keep" -> notifier.cancel("leave")
            "geofence_exit" -> {
                // Exits are ignored while the leave reminder is off.
                if (!_leave.value) return
                val mac = primaryMac() ?: return
                val live = link.fresh(mac)
                // Released before deciding, since only the read is needed.
                link.release()
                // The live!! below relies on shouldNotify being true only with a non-null live
                // state.
                if (LeaveReminder.INSTANCE.shouldNotify(_leave.value, live))
                    notifier.post("leave", "AC is still on — turn off?",
                        "You left home and ${nameOf(mac)} is on (${Targets.describe(Targets.of(live!!), "°", live.speedAvailable())}).",
                        actions = listOf("leave_off", "leave_keep"), category = AndroidNotifier.CH_REMINDERS)
            }
            else -> if (action.startsWith(ACT_PRESET)) {
                // "preset:abc" applies preset "abc".
                val result = applyPreset(action.substringAfter(ACT_PRESET))
                // Only a failure is reported.
                if (!result.ok) notifier.post("preset_done", "Preset didn't apply",
                    result.error ?: "The unit didn't confirm. Nothing was re-sent.")
            }
        }
    }

    /**
     * Falls back from the observed name to a non-blank settings name, then to "AC".
     */
    fun nameOf(mac: String): String =
        g.learner.observation.value.device(mac)?.name ?: ClimateService.snapshot(app).name.ifBlank { null } ?: "AC"

    /** Posts a notification for each error event that [state] raises. */
    fun notifyErrors(name: String, state: DeviceState) {
        errors.onState(state).forEach { e ->
            notifier.post("err_${state.mac}${e.key}", ErrorWatch.title(e, name), ErrorWatch.body(e), category = AndroidNotifier.CH_ALERTS)
        }
    }

    /** Refreshes the filter status and posts a reminder when cleaning is due. */
    fun onFilterSynced() {
        val mac = primaryMac() ?: return
        // The warning is taken only from a valid state.
        val warning = g.learner.observation.value.states[mac]?.takeIf { it.hasPowerOrMode() }?.isPowerOn()
        _filter.value = filter.status(warning)
        if (filter.checkDue()) notifier.post("filter", "Time to clean the filter",
            "${nameOf(mac)} has run about ${filter.status(warning).hours.toInt()} h since the filter was last cleaned.",
            actions = listOf("filter_done"), category = AndroidNotifier.CH_REMINDERS)
    }

    /** Feeds the samples recorded since the last count to the filter tracker and, with [withReminder], posts a reminder when the filter is due. */
    suspend fun updateFilter(withReminder: Boolean = true) {
        val mac = primaryMac() ?: return
        // since + 1 skips the sample already counted. A failed query counts as no new samples.
        val rows = runCatching { g.historyDb.historyDao().samplesSince(mac, filter.since + 1) }.getOrDefault(emptyList())
        // Reassigned on every call so the callback uses this call's mac.
        filter.onCounted = { from, to ->
            val ledger = g.usage.ledger
            synchronized(ledger) {
                val counts = ledger.loadUsage(mac)
                val added = UsageDates.markRange(counts, from, to)
                // Nothing is written when the range added no new entries.
                if (added.isNotEmpty()) {
                    ledger.kv.put("mine_$mac", ledger.json.encodeToString(ledger.mineSerializer, counts))
                    ledger.saveDayKeys(mac, ledger.loadDayKeys(mac) + added)
                }
            }
        }
        val points = rows.map { Pair(it.ts, it.power) }
        // With no new samples only the due check runs. Usage is not synced.
        val due = if (points.isEmpty()) {
            filter.checkDue()
        } else {
            val counted = filter.feed(points)
            g.usage.sync(mac)
            // Due if feeding reports it or the tracker's own check does.
            counted || filter.checkDue()
        }
        val warning = g.learner.observation.value.states[mac]?.takeIf { it.hasPowerOrMode() }?.isPowerOn()
        _filter.value = filter.status(warning)
        if (due && withReminder) notifier.post("filter", "Time to clean the filter",
            "${nameOf(mac)} has run about ${filter.status(warning).hours.toInt()} h since the filter was last cleaned.",
            actions = listOf("filter_done"), category = AndroidNotifier.CH_REMINDERS)
    }

    fun resetFilter() {
        // Reset comes before sync so the synced usage reflects the reset. The dirty flag is
        // cleared last.
        filter.reset(); g.usage.sync(primaryMac()); _filter.value = filter.status()
        notifier.cancel("filter"); g.usage.setDirty(false)
    }

    /** Fetch outdoor temp (only if a coordinate is set and a rule is enabled) and run the rule engine for the primary unit. */
    suspend fun runRules() {
        // Both cheap checks come first, so nothing is fetched without a home or an enabled rule.
        if (outdoor.getHome() == null) return
        if (!ruleStore.anyEnabled) return
        // Forced fetch. If it fails, no rules run.
        val outdoorTemp = refreshOutdoor(true) ?: return
        val mac = primaryMac() ?: return
        val fahrenheit = outdoor.getReading()?.fahrenheit ?: true
        // Minute of day, e.g. 14:30 gives 870.
        val minute = LocalTime.now().let { it.hour * 60 + it.minute }
        RuleRunner(ruleStore, link, notifier).check(mac, nameOf(mac), outdoorTemp, fahrenheit, minute)
        _rules.value = ruleStore.all()
    }

    /** Fetch + cache outdoor temp. [force] ignores freshness (used when saving a coordinate or running rules). */
    suspend fun refreshOutdoor(force: Boolean = false): Double? {
        val h = outdoor.getHome() ?: return null
        val latitude = h.first
        val longitude = h.second
        // Unforced calls return the cached temperature while it is fresh, which may be null.
        if (!force && outdoor.isFresh()) return outdoor.getReading()?.temp
        // The unit's own scale when it is known, else the app setting.
        val mac = primaryMac()
        val fahrenheit = mac?.let { g.learner.observation.value.states[it] }?.takeIf { it.hasPowerOrMode() }?.isFahrenheit()
            ?: (ClimateService.snapshot(app).unit != "°C")
        // A failed request leaves the cached reading untouched.
        val c = runCatching { OpenMeteo.current(SharedHttp.client, latitude, longitude, fahrenheit) }.getOrNull()
            ?: return null
        outdoor.save(c, fahrenheit); _outside.value = outdoor.getReading(); surfaces(); return c
    }

    /**
     * The flow takes the value read back from boostLength, not m.
     */
    fun setBoostMinutes(m: Int) { boostLength.minutes = m; _boostMinutes.value = boostLength.minutes; surfaces() }
    fun setFilterInterval(h: Int) { filter.interval = h; _filter.value = filter.status() }
    fun setHome(latitude: Double, longitude: Double) { outdoor.setHome(latitude, longitude); _home.value = outdoor.getHome(); g.scope.launch { refreshOutdoor(force = true) } }
    fun setLeave(enabled: Boolean): Boolean {
        // Enabling needs a home and a successful geofence registration. On failure it returns
        // false and nothing is stored.
        if (enabled) { val h = outdoor.getHome() ?: return false; if (!Geo.register(app, h)) return false } else Geo.unregister(app)
        // "1" is the value the leave flag is read back against at startup.
        kv.put("leave_on", if (enabled) "1" else null); _leave.value = enabled; return true
    }
    fun savePreset(p: Preset) { presetStore.save(p); _presets.value = presetStore.all(); surfaces() }
    fun saveRule(r: Rule) { ruleStore.save(r); _rules.value = ruleStore.all() }
    fun deleteRule(id: String) { ruleStore.delete(id); _rules.value = ruleStore.all() }

    /** Re-arms the boost and timer alarms and re-registers the home geofence when the leave reminder is on. */
    fun rearmAll() { boost.rearm(); timer.rearm(); if (_leave.value) outdoor.getHome()?.let { Geo.register(app, it) } }

    suspend fun startBoost(minutes: Int = boostLength.minutes): BoostResult {
        val mac = primaryMac() ?: return BoostResult.Failed("No unit")
        // The length is clamped, including the default.
        return boost.start(mac, nameOf(mac), BoostLength.clamp(minutes))
    }

    /**
     * Cancels a running boost, otherwise starts one.
     */
    suspend fun toggleBoost(): BoostResult = if (boost.current() != null) boost.cancel() else startBoost()

    /** Sets the primary unit's timer to fire at [instantMs]. */
    fun setTimerAt(instantMs: Long) { val mac = primaryMac() ?: return; timer.set(mac, nameOf(mac), instantMs, true) }

    /** Sets the primary unit's timer to fire in [minutes]. */
    fun setTimerIn(minutes: Int) { val mac = primaryMac() ?: return; timer.setIn(mac, nameOf(mac), minutes) }

    companion object {
        /** The boost controller's change callback: publishes [state] and refreshes the surfaces. */
        @JvmStatic
        fun onBoostState(a: Automation, state: BoostState?): Any { a._boost.value = state; a.surfaces(); return Unit }

        /** The timer controller's change callback: publishes [state] and refreshes the surfaces. */
        @JvmStatic
        fun onTimerState(a: Automation, state: TimerState?): Any { a._timer.value = state; a.surfaces(); return Unit }

        /** True while the app keeps the unit's link live, so [UnitLink.release] leaves it up. */
        @JvmStatic
        fun isLinked(a: Automation): Boolean = a.g.isConnected()

        /** The primary unit's synced usage for the filter tracker, when filter syncing is enabled. */
        @JvmStatic
        fun initUnit(a: Automation): Pair<Long, Long>? {
            val usage = a.g.usage
            val mac = a.primaryMac()
            return if (mac != null && usage.owner.prefs.settings.value.sync) usage.ledger.range(mac) else null
        }

        const val ACT_PRESET = "preset:"                // + preset id
        const val ACT_BOOST_TOGGLE = "boost_toggle"
        const val ACT_BOOST_START = "boost_start"
        const val ACT_GEOFENCE_EXIT = "geofence_exit"

        /** Queues [act] for [ActionWorker] as expedited unique work. */
        fun enqueue(context: Context, act: String) {
            // Runs expedited when quota allows, otherwise as ordinary work instead of failing.
            val request = OneTimeWorkRequestBuilder<ActionWorker>()
                .setInputData(workDataOf("act" to act))
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .build()
            // KEEP keyed by "act-$act" drops a repeat of the same action while one is still queued
            // or running. Different actions queue separately.
            WorkManager.getInstance(context).enqueueUniqueWork("act-$act", ExistingWorkPolicy.KEEP, request)
        }
    }
}
