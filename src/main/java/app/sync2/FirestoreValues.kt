/*
 * Derives a per-email home document path and coerces loosely typed stored values into numbers.
 */
package app.sync2

import java.security.MessageDigest

internal object FirestoreValues {
    fun homeKey(email: String): String {
        // Trimming and lowercasing give case and spacing variants of one email the same key.
        val normalized = email.trim().lowercase()
        val input = "climate-sync-v1:$normalized"
        val hash = MessageDigest.getInstance("SHA-256").digest(input.toByteArray(Charsets.UTF_8))
        return "homes/${hash.joinToString("") { "%02x".format(it) }}"
    }

    /**
     * Non-numeric input yields null.
     */
    fun toLong(value: Any?): Long? = when (value) {
        is Number -> value.toLong()
        is String -> value.toLongOrNull()
        else -> null
    }

    fun toDouble(value: Any?): Double? = when (value) {
        is Number -> value.toDouble()
        is String -> value.toDoubleOrNull()
        else -> null
    }
}
