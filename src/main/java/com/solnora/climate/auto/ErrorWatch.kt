package com.solnora.climate.auto

import app.diagnostics.ErrorCodes
import app.model.DeviceState
import app.json.jsonBoolean
import app.json.jsonString

/**
 * Watches state refreshes and reports transitions in the error keys the
 * device reports (`error_ascii1/2`, `#code`, `tsensor_error`), while the
 * unit is powered and in a mode (`hasPowerOrMode`). First sight notifies.
 */
class ErrorWatch(private val kv: Kv) {

    /** A transition worth notifying about. */
    sealed interface Event {
        val mac: String
        val key: String

        data class New(override val mac: String, override val key: String) : Event
        data class Cleared(override val mac: String, override val key: String) : Event
    }

    /** Error keys present in [d]; empty when nothing is reported. */
    fun keys(d: DeviceState): Set<String> {
        val values = d.values
        val keys = mutableSetOf<String>()
        // Both halves are joined before trimming, so text split across the two keys reads as one
        // code. Uppercasing stops a change in letter case from counting as a new key.
        val ascii = ((jsonString("error_ascii1", values) ?: "") + (jsonString("error_ascii2", values) ?: ""))
            .trim()
        if (ascii.isNotEmpty()) {
            keys += ascii.uppercase()
        } else if (d.errorCode() != 0) {
            keys += "#${d.errorCode()}"
        }
        if (jsonBoolean("tsensor_error", values) == true) keys += "SENSOR"
        return keys
    }

    /**
     * Keeps the read, compare and write of the stored set for a device from interleaving.
     */
    @Synchronized
    fun onState(d: DeviceState): List<Event> {
        // Only judge errors while the unit is powered/in a mode and connected.
        if (!d.hasPowerOrMode() || !d.isConnected()) return emptyList()
        val prefKey = "err_${d.mac}"
        // No errors is stored as an empty string. The blank filter turns that back into an empty
        // set.
        val known = kv.get(prefKey)?.split(",")?.filter(String::isNotBlank)?.toSet() ?: emptySet()
        val current = keys(d)
        // An unchanged set writes nothing and produces no events.
        if (current == known) return emptyList()
        kv.put(prefKey, current.joinToString(","))
        // Keys are *new* only relative to what we remember; a previously
        // recorded key that's gone is a clear. (First-ever sight sets the
        // baseline and notifies, since known starts empty.)
        return (current - known).map { Event.New(d.mac, it) } +
            (known - current).map { Event.Cleared(d.mac, it) }
    }

    companion object {
        fun title(e: Event, name: String): String {
            val info = ErrorCodes.explain(e.key)
            return when (e) {
                is Event.New -> "$name: ${info.title}"
                is Event.Cleared -> "$name: ${info.title.replaceFirstChar { it.lowercase() }} cleared"
            }
        }

        fun body(e: Event): String {
            val info = ErrorCodes.explain(e.key)
            return when (e) {
                is Event.New -> info.body
                is Event.Cleared -> "The unit no longer reports it."
            }
        }
    }
}
