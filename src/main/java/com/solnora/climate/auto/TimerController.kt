/*
 * Keeps one pending power-off timer for a climate unit, stored as JSON in the key-value store
 * under KEY, with an alarm and an ongoing notification armed alongside it. set writes the state
 * and then arms both; when the alarm fires, onAlarm re-reads the stored timer under a mutex,
 * clears it, and tries to switch the unit off over the link, posting a result notification. rearm
 * rebuilds the alarm from the stored state, and cancel clears the alarm, the state and the
 * notification. Every save also reports the new state through onChange.
 */
package com.solnora.climate.auto

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonPrimitive

class TimerController(
    private val kv: Kv,
    private val alarms: Alarms,
    private val link: UnitLink,
    private val notifier: Notifier,
    private val boost: BoostController,
    private val clock: () -> Long = System::currentTimeMillis,
    private val onChange: (TimerState?) -> Unit = {},
) {
    // Serializes onAlarm runs, so a second firing finds the timer already cleared and cannot act
    // on it twice.
    private val mutex = Mutex()

    private fun save(state: TimerState?) {
        // A null state stores null under KEY, which is how the timer is cleared; onChange sees the
        // same value.
        kv.put(KEY, state?.let { AutoJson.encodeToString(TimerState.serializer(), it) })
        onChange(state)
    }

    fun current(): TimerState? {
        val j = kv.get(KEY) ?: return null
        // Malformed stored JSON reads as no timer instead of throwing.
        return runCatching { AutoJson.decodeFromString(TimerState.serializer(), j) }.getOrNull()
    }

    fun set(mac: String, name: String, offAt: Long, atClock: Boolean = false): TimerState {
        // setAt comes from the clock now and is shown later in the done notification.
        val t = TimerState(mac, name, offAt, clock(), atClock)
        save(t)
        alarms.set(ALARM, offAt)
        notifier.post(
            NOTIF_ONGOING,
            "Timer: ${t.name} turns off at ${BoostController.clockLabel(offAt)}",
            "Tap Cancel to keep it on.",
            actions = listOf(ACTION_CANCEL),
            timeout = offAt,
        )
        return t
    }

    // minutes * 60_000L is computed as a Long, so 5 minutes gives clock() + 300000 with no Int
    // overflow.
    fun setIn(mac: String, name: String, minutes: Int) =
        set(mac, name, clock() + minutes * 60_000L)

    /** Runs when the off alarm fires. Re-checks the stored timer before acting. */
    suspend fun onAlarm(): Boolean {
        mutex.withLock {
            val t = current() ?: return false
            // Too early: re-arm for the stored time.
            if (clock() < t.offAt - 60_000) {
                alarms.set(ALARM, t.offAt)
                return false
            }
            // The timer is cleared before any unit call, so a failure below leaves nothing stored
            // to retry.
            save(null)
            alarms.cancel(ALARM)
            notifier.cancel(NOTIF_ONGOING)
            val live = link.fresh(t.mac)
            if (live == null) {
                link.release()
                notifier.post(
                    NOTIF_DONE,
                    "Timer couldn't turn off ${t.name}",
                    "The unit couldn't be reached. Open Climate to check it.",
                )
                return false
            }
            // A unit that is already off gets no power command and no done notification, but the
            // boost is still dropped.
            if (!live.isPowerOn()) {
                boost.dropSilently()
                link.release()
                return false
            }
            boost.dropSilently()
            // res.ok decides which of the two done notifications is posted below.
            val res = link.apply(t.mac, listOf("power" to JsonPrimitive(false)))
            link.release()
            return res.ok.also {
                if (it) notifier.post(
                        NOTIF_DONE,
                        "Timer: ${t.name} turned off",
                        "As you set at ${BoostController.clockLabel(t.setAt)}.",
                    ) else notifier.post(
                        NOTIF_DONE,
                        "Timer couldn't turn off ${t.name}",
                        "The unit didn't confirm. Open Climate to check it. Nothing was re-sent.",
                    )
            }
        }
    }

    /** Re-arms the alarm from the stored timer. True if a timer is stored. */
    fun rearm(): Boolean {
        val t = current() ?: return false
        // A past-due timer is armed a second from now rather than dropped.
        alarms.set(ALARM, maxOf(t.offAt, clock() + 1000))
        return true
    }

    fun cancel() {
        alarms.cancel(ALARM)
        save(null)
        notifier.cancel(NOTIF_ONGOING)
    }

    companion object {
        const val ALARM = "timer_off"
        const val KEY = "timer"
        const val NOTIF_ONGOING = "timer"
        const val NOTIF_DONE = "timer_done"
        const val ACTION_CANCEL = "timer_cancel"

        fun countdown(ms: Long): String {
            // Negative input clamps to zero and gives "0:00". 3725000 ms gives s 3725, so h is 1,
            // m is 2 and r is 5, giving "1:02:05"; 65000 ms gives "1:05".
            val s = (ms / 1000).coerceAtLeast(0)
            val h = s / 3600
            val m = (s % 3600) / 60
            val r = s % 60
            return if (h > 0) "%d:%02d:%02d".format(h, m, r) else "%d:%02d".format(m, r)
        }
    }
}
