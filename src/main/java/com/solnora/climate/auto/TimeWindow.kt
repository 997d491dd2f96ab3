package com.solnora.climate.auto

import kotlinx.serialization.Serializable

/** A time-of-day band in minutes since midnight. `start == end` means all day;
 *  `start > end` wraps midnight (e.g. 22:00–07:00). */
@Serializable
data class TimeWindow(val start: Int, val end: Int) {
    /**
     * End is exclusive: 1320–420 contains 23:00 and 06:59 but not 07:00.
     */
    fun contains(minutes: Int): Boolean = when {
        start == end -> true
        start < end -> minutes in start until end
        else -> minutes >= start || minutes < end   // wraps midnight
    }

    fun label(): String = "${hm(start)}–${hm(end)}"

    companion object {
        /**
         * Example: 0 gives "12:00 AM" and 750 gives "12:30 PM".
         */
        fun hm(m: Int): String {
            val h = m / 60
            val mn = m % 60
            val suffix = if (h < 12) "AM" else "PM"
            val h12 = h % 12
            return "%d:%02d %s".format(if (h12 == 0) 12 else h12, mn, suffix)
        }
    }
}
