package com.solnora.climate.auto

import app.model.DeviceState
import app.model.HvacMode
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Temporary max-cool boost: switches the unit to Cool at the lowest target of its Cool range and its
 * highest speed for a set number of minutes, then switches it back on its own.
 *
 * Safety model:
 *  - It snapshots the user's full prior state BEFORE changing anything.
 *  - It reverts on its own when the revert alarm fires ([onAlarm]); [rearm] sets that alarm again.
 *  - It NEVER overrides a manual change: if the user changed a setting the boost applied, the unit is
 *    left as they set it.
 *  - An unreachable unit is retried until [GIVE_UP_MS] past the end, then the user is told.
 */
class BoostController(
    private val kv: Kv,
    private val alarms: Alarms,
    private val link: UnitLink,
    private val notifier: Notifier,
    private val clock: () -> Long = { System.currentTimeMillis() },
    private val onChange: (BoostState?) -> Unit = {},
) {
    companion object {
        const val KEY = "boost"
        const val ALARM = "boost_end"
        const val ACTION_STOP_TIMER = "boost_stop_timer"
        const val NOTIF_ONGOING = "boost"
        const val NOTIF_DONE = "boost_done"

        const val MINUTES = 30
        const val EXTEND_MINUTES = 15
        const val GIVE_UP_MS = 20 * 60_000L
        const val RETRY_MS = 2 * 60_000L

        /** Notification actions for an ongoing boost: Cancel reverts now, Stop timer drops the revert. */
        const val ACTION_CANCEL = "boost_cancel"

        /** "11:34 PM" from an instant — the ongoing notification tells *when* Boost ends. */
        fun clockLabel(epochMillis: Long, zone: ZoneId = ZoneId.systemDefault()): String =
            Instant.ofEpochMilli(epochMillis).atZone(zone).toLocalTime()
                .format(DateTimeFormatter.ofPattern("h:mm a", Locale.US))

        /**
         * The boost's target from the unit's OWN cool range: power on, Cool mode, the lowest target of
         * that range and the highest speed above 0. null = it can't be boosted (no Cool), and the caller
         * reports "can't boost this one".
         */
        fun boostTarget(device: DeviceState): Target? {
            // An empty mode list is treated as unknown rather than lacking Cool, so the boost is
            // still attempted; only a list that is present and lacks Cool refuses.
            if (device.availableModes().isNotEmpty() && HvacMode.COOL !in device.availableModes()) return null
            val range = device.range(HvacMode.COOL)
            val speed = device.speedAvailable().filter { it > 0 }.maxOrNull()
            return Target(true, 2, range.min, speed)
        }

        /**
         * True when the user has made a change of their own during the window: some setting the boost
         * applied is no longer at the boost's value. A unit that is off counts as overridden.
         */
        fun overridden(device: DeviceState, s: BoostState): Boolean {
            if (!device.isPowerOn()) return true
            // Only axes the boost actually applied are compared, so an axis the unit never
            // confirmed can't count as a user change.
            return Targets.changes(device, s.boost).any { it.first in s.applied }
        }
    }

    private val mutex = Mutex()
    // A stored value that fails to decode reads as no boost.
    fun current(): BoostState? = kv.get(KEY)?.let { runCatching { AutoJson.decodeFromString(BoostState.serializer(), it) }.getOrNull() }

    private fun save(state: BoostState?) {
        kv.put(KEY, state?.let { AutoJson.encodeToString(BoostState.serializer(), it) })
        onChange(state)
    }

    private fun postOngoing(state: BoostState) {
        notifier.post(NOTIF_ONGOING, "Boost on: ${state.name}",
            "Max cool until ${clockLabel(state.endsAt)}, then back to ${state.priorLabel}.",
            listOf(ACTION_STOP_TIMER, ACTION_CANCEL), state.endsAt)
    }

    /** Clears a pending boost locally; nothing is reverted. */
    fun dropSilently() {
        // When nothing is stored, this returns without touching the alarm, the store or onChange.
        if (current() == null) return
        alarms.cancel(ALARM)
        save(null)
        notifier.cancel(NOTIF_ONGOING)
    }

    suspend fun start(mac: String, deviceName: String, minutes: Int = MINUTES): BoostResult = mutex.withLock {
        if (current() != null) return@withLock BoostResult.AlreadyRunning
        val device = link.fresh(mac) ?: return@withLock BoostResult.Failed("Can't reach the unit right now").also { link.release() }
        val boost = boostTarget(device) ?: return@withLock BoostResult.Failed("This unit has no Cool mode")
        val now = clock()
        val prior = Targets.of(device)
        // The state is saved as STARTING and the revert alarm is set before anything is sent to
        // the unit. If start does not reach ON, the timer end still finds the snapshot and reverts
        // once endsAt has passed.
        val state = BoostState(mac, deviceName, now, now + minutes * 60_000L, prior, boost,
            phase = "STARTING", speeds = device.speedAvailable())
        save(state)
        alarms.set(ALARM, state.endsAt)
        val changes = Targets.changes(device, boost)
        val result = link.apply(mac, changes)
        // Axes at the boost value: the desired ones minus any change the unit didn't confirm.
        val desired = buildList {
            add("power"); add("mode"); add(HvacMode.COOL.setpointKey()!!)
            if (boost.speed != null) add("speed_state")
        }
        // For example, if mode and speed_state were sent but only mode was confirmed, applied is
        // power, mode and the Cool target axis, without speed_state.
        val unconfirmed = changes.map { it.first }.toSet() - result.confirmed
        val applied = desired.filterNot { it in unconfirmed }
        // This counts as total failure only when something was sent and nothing was confirmed. A
        // unit already at the boost values sends no changes and still starts with every desired
        // axis applied.
        if (changes.isNotEmpty() && result.confirmed.isEmpty()) {
            alarms.cancel(ALARM); save(null); link.release(); notifier.cancel(NOTIF_ONGOING)
            return@withLock BoostResult.Failed(result.error ?: "Boost didn't go through")
        }
        val live = state.copy(applied = applied, phase = "ON")
        save(live)
        postOngoing(live)
        link.release()
        if (!result.ok) {
            // Partly applied: the boost stays on and is still reverted at the end.
            BoostResult.Failed("Boost partly applied: ${result.error ?: "the unit didn't confirm everything"}. " +
                    "It will still switch back.")
        } else {
            BoostResult.Started
        }
    }

    /**
     * Timer end. Reads the unit fresh, then restores the snapshot — unless the user changed a setting
     * the boost applied, in which case the unit is left as they set it. Retries an unreachable unit until
     * [GIVE_UP_MS] past the end, then notifies that the boost couldn't switch back.
     */
    suspend fun onAlarm(): BoostResult = revert(manual = false)

    /** Cancel a running boost NOW: the same revert as the timer end, but it always restores the snapshot
     *  and posts no "finished" note. No running boost → NotRunning, nothing touched. */
    suspend fun cancel(): BoostResult = revert(manual = true)

    /** "Stop timer" on the ongoing boost notification: drops the boost WITHOUT a revert — cancels the
     *  revert alarm and the notification, and the unit keeps its boost settings. Sends nothing to the
     *  unit. Only while the boost is ON; otherwise NotRunning. */
    suspend fun stopTimer(): BoostResult = mutex.withLock {
        // A STARTING or REVERTING boost can't be dropped here; it must finish its start or revert
        // first.
        if (current()?.phase != "ON") return@withLock BoostResult.NotRunning
        alarms.cancel(ALARM)
        save(null)
        notifier.cancel(NOTIF_ONGOING)
        BoostResult.TimerStopped
    }

    // Push a running boost's end back by [addedMinutes], to at most 12 hours from now. No reachability
    // needed — it only moves the revert alarm.
    suspend fun extend(addedMinutes: Int): BoostResult = mutex.withLock {
        val boost = current() ?: return@withLock BoostResult.NotRunning
        if (boost.phase != "ON") return@withLock BoostResult.NotRunning
        val now = clock()
        // For example, with endsAt 10:00 and now 10:10, adding 15 gives 10:25, counted from now
        // because endsAt has passed. The result never exceeds now plus 12 h.
        val newEnds = (maxOf(boost.endsAt, now) + addedMinutes * 60_000L).coerceAtMost(now + 12 * 60 * 60_000L)
        val extended = boost.copy(endsAt = newEnds)
        save(extended)
        alarms.set(ALARM, newEnds)
        postOngoing(extended)
        BoostResult.Extended
    }

    // The shared revert body for the timer end ([onAlarm], manual=false) and [cancel] (manual=true).
    private suspend fun revert(manual: Boolean): BoostResult = mutex.withLock {
        val boost = current() ?: return@withLock BoostResult.NotRunning
        // A boost still STARTING before its end is left alone unless it is cancelled by hand.
        if (boost.phase == "STARTING" && clock() < boost.endsAt && !manual) return@withLock BoostResult.NotRunning
        // REVERTING is stored before the unit is read; an unreachable unit puts the original state
        // back before retrying.
        save(boost.copy(phase = "REVERTING"))
        val device = link.fresh(boost.mac)   // fresh read FIRST → the did-the-user-override check
        if (device == null) {
            link.release()
            // For example, with the end at 12:00, a failed read at 12:19 retries at 12:21, and a
            // failed read at 12:21 (21 min > 20) gives up. For a manual cancel before the end, the
            // difference is negative, so it always retries.
            if (clock() - boost.endsAt < GIVE_UP_MS) {
                save(boost)
                alarms.set(ALARM, clock() + RETRY_MS)
                return@withLock BoostResult.Retry
            }
            alarms.cancel(ALARM); save(null); notifier.cancel(NOTIF_ONGOING)
            notifier.post(NOTIF_DONE, "Boost couldn't switch back",
                "${boost.name} couldn't be reached. It may still be at Boost settings; open Climate to check.")
            return@withLock BoostResult.Failed("unreachable")
        }
        // A manual cancel skips the override check and always restores the snapshot.
        if (!manual && overridden(device, boost)) {
            alarms.cancel(ALARM); save(null); notifier.cancel(NOTIF_ONGOING); link.release()
            notifier.post(NOTIF_DONE, "Boost ended",
                "You changed ${boost.name}'s settings during Boost, so it was left as you set it.")
            return@withLock BoostResult.Overridden
        }
        val revertTargets = Targets.changes(device, boost.prior, true)
        val result = link.apply(boost.mac, revertTargets)
        alarms.cancel(ALARM)
        save(null)
        notifier.cancel(NOTIF_ONGOING)
        link.release()
        if (!result.ok) {
            notifier.post(NOTIF_DONE, "Boost: couldn't fully switch back",
                "${boost.name} didn't confirm ${result.failedAt ?: "a change"}. " +
                        "Open Climate to check it. Nothing was re-sent.")
            BoostResult.Failed(result.error ?: "not confirmed")
        } else {
            if (!manual) {
                notifier.post(NOTIF_DONE, "Boost finished", "${boost.name} is back to ${boost.priorLabel}.")
            }
            BoostResult.Reverted
        }
    }

    /** A read of the boosted unit while the boost is ON: if the user changed a setting the boost applied,
     *  cancel the revert alarm and drop the boost WITHOUT reverting, and tell the user. Returns true when
     *  the boost was dropped. */
    fun onObserved(device: DeviceState, complied: Boolean): Boolean {
        val boost = current() ?: return false
        if (boost.mac != device.mac || boost.phase != "ON") return false
        // A read the unit didn't comply with, or one without power or mode, is not used to judge
        // an override.
        if (!complied || !device.hasPowerOrMode()) return false
        if (!overridden(device, boost)) return false   // our own moves: the revert must happen
        alarms.cancel(ALARM)
        save(null)
        notifier.cancel(NOTIF_ONGOING)
        notifier.post(NOTIF_DONE, "Boost cancelled",
            "You changed ${boost.name}'s settings, so Boost won't switch it back.")
        return true
    }

    /** Re-arm the revert alarm if a boost is active, no earlier than a second from now. */
    fun rearm(): Boolean {
        val boost = current() ?: return false
        // An end time already past is set one second from now, so the alarm isn't scheduled in the
        // past.
        alarms.set(ALARM, maxOf(boost.endsAt, clock() + 1000))
        return true
    }
}
