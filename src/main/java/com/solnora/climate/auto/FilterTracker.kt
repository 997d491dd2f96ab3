package com.solnora.climate.auto

import kotlin.math.max

/**
 * Filter-cleaning reminder in **powered-on hours**. Hours accrue from the
 * sample history: each gap between consecutive samples counts as powered-on
 * time when the *earlier* sample was on (the historical on-state extends
 * forward). Gaps are capped at [CAP_MS].
 */
class FilterTracker(
    private val kv: Kv,
    private val clock: () -> Long = { System.currentTimeMillis() }
) {
    data class Status(val hours: Double, val interval: Int, val due: Boolean)

    /** Local powered-on milliseconds counted so far by [feed]. */
    private var accMs: Long
        get() = kv.get(K_ACC)?.toLongOrNull() ?: 0L
        set(value) = kv.put(K_ACC, value.toString())

    private var lastTs: Long
        get() = kv.get(K_LAST_TS)?.toLongOrNull() ?: 0L
        set(value) = kv.put(K_LAST_TS, value.toString())

    private var lastOn: Boolean
        get() = kv.get(K_LAST_ON) == "1"
        set(value) = kv.put(K_LAST_ON, if (value) "1" else "0")

    /** Counted milliseconds: the [synced] total when present, else the local one. */
    private fun countedMs(): Long = synced?.invoke()?.first ?: accMs

    /** Synced (counted ms, time) pair that replaces the local count when
     *  present; null when none has been observed. */
    @Volatile
    var synced: (() -> Pair<Long, Long>?)? = null

    /** Local powered-on milliseconds counted so far, ignoring [synced]. */
    val localMs: Long get() = accMs

    /**
     * Start of the counted span: the later of the last folded sample and the
     * last reset. Defaults to 0 before the first count.
     */
    val since: Long get() = max(lastTs, resetAt)

    /** Latest sample time folded into the local count. */
    val lastSampleAt: Long get() = lastTs

    val resetAt: Long
        get() = kv.get(K_RESET)?.toLongOrNull() ?: 0L

    /**
     * Credit powered-on time from fresh history [samples] (time, on-state).
     * Idempotent (only samples newer than the last folded one and the last
     * reset contribute) and clock-safe (only forward gaps, each capped).
     * Reports each credited span through [onCounted].
     * Returns true when the reminder just came due (transition, fires at
     * most once until re-armed).
     */
    @Synchronized
    fun feed(samples: List<Pair<Long, Boolean>>): Boolean {
        val floor = resetAt
        var over = accMs
        var ts = lastTs
        var on = lastOn
        // Sorting lets out-of-order input still fold forward. Samples at or before the last folded
        // one or the reset are skipped, so refeeding the same history adds nothing.
        for (s in samples.sortedBy { it.first }) {
            if (s.first > ts && s.first > floor) {
                // A zero ts means there is no baseline yet, so the first sample only sets one. A
                // gap is credited only when its earlier sample was on.
                if (ts > 0 && on) {
                    // Samples at 10:00 (on) and 11:00 give a 60-minute gap, which is capped to 30
                    // minutes.
                    val d = (s.first - ts).coerceAtMost(CAP_MS)
                    over += d
                    // report the span just counted
                    runCatching { onCounted?.invoke(ts, ts + d) }
                }
                ts = s.first; on = s.second
            }
        }
        // The state is written once, after the whole batch is folded.
        accMs = over
        lastTs = ts
        lastOn = on
        return checkDue()
    }

    /** Hours + whether the reminder is due, WITHOUT writing anything. A
     *  [synced] total replaces the local count; the still-running powered-on
     *  interval counts from the later of the last sample and the synced
     *  time, unless [liveOn] is false. */
    fun status(liveOn: Boolean? = null): Status {
        val override = synced?.invoke()
        // A synced total replaces the local count rather than adding to it.
        var ms = override?.first ?: accMs
        val baseTs = max(lastTs, override?.second ?: 0L)
        // The clamp at zero covers a clock behind baseTs. liveOn == false drops the running span.
        if (lastTs > 0 && lastOn && liveOn != false) ms += (clock() - baseTs).coerceAtMost(CAP_MS).coerceAtLeast(0)
        // 900,000,000 ms is 250 hours, which is due at the default interval.
        val hours = ms / 3_600_000.0
        return Status(hours, interval, hours >= interval)
    }

    /** Returns true on the transition to due, i.e. once per crossing. */
    @Synchronized
    fun checkDue(): Boolean =
        if (countedMs() >= interval * 3_600_000L && kv.get(K_NOTIFIED) == null) {
            kv.put(K_NOTIFIED, "1")
            true
        } else false

    /** The filter was cleaned: zero the accumulation and re-arm. */
    @Synchronized
    fun reset() {
        val now = clock()
        kv.put(K_ACC, "0")
        kv.put(K_RESET, now.toString())
        kv.put(K_NOTIFIED, null)
        // Moving lastTs to now makes the next credited gap start at the reset, not before it.
        lastTs = now
    }

    /**
     * Apply a reset made at [timestamp]: zero the accumulation and re-arm.
     * Resets at/below the current reset anchor are ignored.
     */
    @Synchronized
    fun adoptReset(timestamp: Long) {
        if (timestamp <= resetAt) return // never reset backwards
        kv.put(K_ACC, "0")
        kv.put(K_RESET, timestamp.toString())
        kv.put(K_NOTIFIED, null)
        // lastTs only moves forward, so a later folded sample is never rewound.
        if (lastTs < timestamp) lastTs = timestamp
    }

    var interval: Int
        get() = kv.get(K_INTERVAL)?.toIntOrNull() ?: DEFAULT_INTERVAL
        set(value) {
            kv.put(K_INTERVAL, value.toString())
            kv.put(K_NOTIFIED, null) // re-arm: a new interval is a fresh countdown
        }

    /**
     * Called with each powered-on span ([fromTime, toTime)) the tracker just
     * credited.
     */
    @Volatile
    var onCounted: ((fromTime: Long, toTime: Long) -> Unit)? = null

    companion object {
        /** Selectable reminder intervals, in hours. */
        val CHOICES = listOf(100, 150, 200, 250, 300, 400, 500)
        const val DEFAULT_INTERVAL = 250

        /** No single sample gap credits more than this. */
        const val CAP_MS = 30L * 60_000

        private const val K_INTERVAL = "filter_interval"
        private const val K_NOTIFIED = "filter_notified"
        private const val K_ACC = "filter_acc"
        private const val K_LAST_TS = "filter_last_ts"
        private const val K_LAST_ON = "filter_last_on"
        private const val K_RESET = "filter_reset"
    }
}
