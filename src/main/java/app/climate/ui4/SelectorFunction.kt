/*
 * Turns an input into a key or label chosen by kind: a rule id, a fields of a HistorySample or
 * FilterBase, a hex byte, a bulleted string, or a "ts:speed" string. Several kinds that have a
 * branch return Unit, and so does every kind without one.
 */
package app.climate.ui4

import com.solnora.climate.auto.Rule
import app.model.HistorySample
import app.model.SampleRow
import app.sync2.FilterBase
import java.util.Arrays

class SelectorFunction(private val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                return (value as Rule).id
            }
            2 -> {
                val v = value as HistorySample
                return v.room
            }
            3 -> {
                val v = value as HistorySample
                // Returns null for a sample whose power is off, whatever its set value holds.
                return if (!v.power) null else v.set
            }
            4 -> {
                return java.lang.Boolean.valueOf((value as HistorySample).power)
            }
            5 -> {
                return Unit
            }
            6 -> {
                return Unit
            }
            7 -> {
                return (value as FilterBase).upTo
            }
            8 -> {
                return (value as FilterBase).accMs
            }
            9 -> {
                return Unit
            }
            10 -> {
                return Unit
            }
            11 -> {
                return Unit
            }
            12 -> {
                return Unit
            }
            14 -> {
                val b = value as Byte
                // Formats the byte as two lowercase hex digits, using its unsigned value. For
                // example, 10 gives "0a" and -1 gives "ff".
                return String.format("%02x", *Arrays.copyOf(arrayOf<Any?>(java.lang.Byte.valueOf(b)), 1))
            }
            15 -> {
                val v = value as String
                // For example, "Fan" becomes "• Fan".
                return "• ".plus(v)
            }
            16 -> {
                val row = value as SampleRow
                val ts = row.ts
                val speed = row.speed
                // For example, ts 1000 with speed 2 gives "1000:2".
                return ts.toString() + ":" + speed
            }
        }
        // Reached for kinds 1 and 13 and for any other value with no branch.
        return Unit
    }
}
