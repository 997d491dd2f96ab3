package app.climate.ui2

import app.model.AnswerRow
import java.util.Locale

/**
 * Builds the key from the lowercased MAC with every character outside 0-9 and a-z dropped,
 * then "_" and the answer's time, so "AA:BB-01" and "aabb01" give the same key. Locale.ROOT
 * keeps the lowercasing independent of the device language.
 */
fun AnswerRow.deviceKey(): String {
    val mac = this.mac.lowercase(Locale.ROOT)
    val builder = StringBuilder()
    for (index in 0 until mac.length) {
        val ch = mac[index]
        if (ch in '0'..'9' || ch in 'a'..'z') {
            builder.append(ch)
        }
    }
    return builder.toString() + "_" + ts
}
