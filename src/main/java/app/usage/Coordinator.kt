package app.usage

import app.climate.ui4.SelectorFunction
import app.sync2.FilterBase
import app.sync2.TotalUsage
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/** Folds the phones' filter bases and run-day bits of one unit into its usage. */
object Coordinator {
    /**
     * Usage since [reset]: the base taken for this reset with the latest upTo (ties: the larger
     * count), plus each minute set in any of [days] from the later of the reset and that upTo.
     * A minute run on several phones counts once. lastEnd is the end of the last minute counted,
     * else the base's upTo, else 0.
     */
    fun computeUsage(reset: Long, peers: List<FilterBase>, days: List<Map<String, Map<Int, Int>>>): TotalUsage {
        val base = peers.filter { it.resetAt >= reset }
            .maxWithOrNull(compareBy<FilterBase>(SelectorFunction(7) as (FilterBase) -> Comparable<*>?, SelectorFunction(8) as (FilterBase) -> Comparable<*>?))
        val from = maxOf(reset, base?.upTo ?: 0L)
        val union = HashMap<String, HashMap<Int, Int>>()
        for (phoneDays in days) for ((day, slots) in phoneDays) {
            val u = union.getOrPut(day) { HashMap() }
            for ((slot, bits) in slots) u[slot] = (u[slot] ?: 0) or bits
        }
        var total = base?.accMs ?: 0L
        var lastEnd = base?.upTo ?: 0L
        for ((day, slots) in union) {
            val dayStart = LocalDate.parse(day, DateTimeFormatter.BASIC_ISO_DATE)
                .atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
            for ((slot, bits) in slots) for (bit in 0 until 15) {
                if (bits and (1 shl bit) == 0) continue
                val start = dayStart + slot * 900_000L + bit * 60_000L
                if (start < from) continue
                total += 60_000L
                lastEnd = maxOf(lastEnd, start + 60_000L)
            }
        }
        return TotalUsage(total, lastEnd, base)
    }
}
