/*
 * Records usage intervals as per-minute bits grouped by UTC day and 15-minute slot, and drops days
 * before a cutoff.
 */
package app.sync2

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/** Per-minute usage helpers that keep the pings map compact by bucketizing minutes into 15-minute slots. */
internal object UsageDates {
    val dayFormatter: DateTimeFormatter = DateTimeFormatter
        .ofPattern("yyyyMMdd")
        .withZone(ZoneOffset.UTC)

    fun toDayKey(ms: Long): String = dayFormatter.format(Instant.ofEpochMilli(ms))

    fun markRange(
        pings: HashMap<String, MutableMap<Int, Int>>,
        startMs: Long,
        endMs: Long,
    ): Set<String> {
        // Empty or reversed ranges mark nothing.
        if (endMs <= startMs) return emptySet()
        val touched = HashSet<String>()
        // Rounds the start up and the end down so that only minutes starting within [startMs,
        // endMs) are marked; for example, 90_000 to 300_000 marks minutes 2, 3 and 4.
        var minute = Math.floorDiv(startMs + 59_999L, 60_000L)
        val last = Math.floorDiv(endMs - 1L, 60_000L)
        while (minute <= last) {
            val minuteMs = minute * 60_000L
            val key = toDayKey(minuteMs)
            val startOfDayMs = LocalDate.parse(key, DateTimeFormatter.BASIC_ISO_DATE)
                .atStartOfDay(ZoneOffset.UTC)
                .toInstant()
                .toEpochMilli()
            // Minute 17 of a day gives slot 1 and bit 2; each slot's int holds 15 bits.
            val slot = (minuteMs - startOfDayMs) / 900_000L
            val bit = (minuteMs - startOfDayMs) % 900_000L / 60_000L
            val slots = pings.getOrPut(key) { HashMap() }
            slots[slot.toInt()] = (slots[slot.toInt()] ?: 0) or (1 shl bit.toInt())
            touched += key
            minute += 1
        }
        return touched
    }

    fun pruneBefore(pings: HashMap<String, *>, fromTimestampMs: Long) {
        val fromKey = toDayKey(if (fromTimestampMs < 0L) 0L else fromTimestampMs)
        val iterator = pings.keys.iterator()
        while (iterator.hasNext()) {
            val key = iterator.next()
            // yyyyMMdd keys sort like dates, so string order finds earlier days; negative cutoffs
            // clamp to epoch 0.
            if (key < fromKey) iterator.remove()
        }
    }
}
