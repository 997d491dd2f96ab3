/*
 * Keeps one outdoor temperature reading, with its unit and clock timestamp, and a home coordinate
 * in a Kv. setHome clears only the timestamp, so the existing reading counts as taken at 0 and is
 * stale. isFresh and tempFor apply separate age limits.
 */
package com.solnora.climate.auto

/** Outdoor reading and home location storage with freshness checks. */
class OutdoorStore(
    private val kv: Kv,
    private val clock: () -> Long = { System.currentTimeMillis() },
) {
    data class Reading(val temp: Double, val fahrenheit: Boolean, val at: Long)

    fun getHome(): Pair<Double, Double>? {
        val lat = kv.get("home_lat")?.toDoubleOrNull()
        val lon = kv.get("home_lon")?.toDoubleOrNull()
        /**
         * A home counts only when both parts parse.
         */
        if (lat == null || lon == null) return null
        return Pair(lat, lon)
    }

    /** A new home invalidates the old reading but keeps the unit preference. */
    fun setHome(lat: Double, lon: Double) {
        kv.put("home_lat", lat.toString())
        kv.put("home_lon", lon.toString())
        kv.put(KEY_AT, null)
    }

    fun clearHome() {
        kv.put("home_lat", null)
        kv.put("home_lon", null)
    }

    fun save(temp: Double, fahrenheit: Boolean) {
        kv.put(KEY_TEMP, temp.toString())
        kv.put(KEY_FAHRENHEIT, if (fahrenheit) "1" else "0")
        kv.put(KEY_AT, clock().toString())
    }

    fun getReading(): Reading? {
        val temp = kv.get(KEY_TEMP)?.toDoubleOrNull() ?: return null
        // Any value other than "0", including a missing one, reads as Fahrenheit.
        val fahrenheit = kv.get(KEY_FAHRENHEIT) != "0"
        val at = kv.get(KEY_AT)?.toLongOrNull() ?: 0L
        return Reading(temp, fahrenheit, at)
    }

    fun isFresh(maxAgeMs: Long = 10 * 60_000L): Boolean {
        val reading = getReading() ?: return false
        return clock() - reading.at < maxAgeMs
    }

    /** Outdoor temperature in the requested scale; null if older than [maxAgeMs] or never
     *  fetched. */
    fun tempFor(fahrenheit: Boolean, maxAgeMs: Long = 3 * 60 * 60_000L): Double? {
        val reading = getReading() ?: return null
        // isFresh uses a strict < but this rejects only ages above the limit, so a reading exactly
        // maxAgeMs old is stale there yet accepted here.
        if (clock() - reading.at > maxAgeMs) return null
        if (reading.fahrenheit == fahrenheit) return reading.temp
        val temp = reading.temp
        // For example, 20.0 °C gives 68.0 °F and 50.0 °F gives 10.0 °C.
        return if (fahrenheit) temp * 1.8 + 32.0 else (temp - 32.0) / 1.8
    }

    private companion object {
        const val KEY_TEMP = "out_t"
        const val KEY_FAHRENHEIT = "out_f"
        const val KEY_AT = "out_at"
    }
}
