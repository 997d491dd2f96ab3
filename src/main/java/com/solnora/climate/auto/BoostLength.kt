package com.solnora.climate.auto

/**
 * The remembered boost length in minutes, stored in [Kv] under [KEY] and clamped to [MIN]..[MAX];
 * 30 when nothing usable is stored.
 */
class BoostLength(private val kv: Kv) {

    /**
     * A missing or non-numeric value reads as 30; an out-of-range one is clamped, e.g. stored "2"
     * reads as 5 and "900" as 720.
     */
    var minutes: Int
        get() = kv.get(KEY)?.toIntOrNull()?.let(::clamp) ?: 30
        set(v) = kv.put(KEY, clamp(v).toString())

    companion object {
        const val KEY = "boost_minutes"
        const val MIN = 5
        // 720 minutes.
        const val MAX = 12 * 60

        /** Offered presets. */
        val CHOICES = listOf(15, 30, 45, 60, 90, 120)

        fun clamp(m: Int) = m.coerceIn(MIN, MAX)

        /** "45 min" / "2 h" / "1 h 30 min". */
        fun long(m: Int): String = when {
            m < 60 -> "$m min"
            m % 60 == 0 -> "${m / 60} h"
            else -> "${m / 60} h ${m % 60} min"
        }

        /** Compact form: "45m", "2h", "1.5h", "1h 15m". */
        fun short(m: Int): String = when {
            m < 60 -> "${m}m"
            m % 60 == 0 -> "${m / 60}h"
            // E.g. 90 gives "1.5h" and 150 gives "2.5h"; 30 never gets here, being caught as "30m"
            // above.
            m % 60 == 30 -> "${m / 60}.5h"
            else -> "${m / 60}h ${m % 60}m"
        }
    }
}
