/*
 * Holds the row-reading blocks that AnswerRepository passes to Room's performSuspending. Each one
 * turns a prepared SELECT over samples or changes into SampleRow or ChangeRow values, and a
 * Compose draw block shares the class. invoke casts its input to an SQLiteConnection or a
 * DrawScope according to kind, so a block must be given the input its kind expects. Every query
 * branch closes its statement in finally, whether reading succeeds or throws.
 */
package app.model

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

/**
 * Room query blocks over the history tables, plus one draw block.
 * [kind] 0 reads the last sample before [value], 1 the recent changes since [value],
 * 2 all samples since [value]; any other kind fills the draw area with the color [value].
 */
class HistoryQueries : (Any?) -> Any? {
    /**
     * Selects the branch of invoke: 0, 1 and 2 read rows, and anything else draws.
     */
    val kind: Int
    /**
     * A timestamp bound for the queries; packed color bits for the draw form.
     */
    val value: Long
    /**
     * The mac string for the queries; the alpha function for drawing.
     */
    val argument: Any?

    constructor(value: Long, argument: () -> Any?) {
        // The draw form always gets kind 3; value is read as the packed 64-bit Color value that
        // Color.value yields, not as an ARGB int.
        kind = 3
        this.value = value
        this.argument = argument
    }

    constructor(mac: String, value: Long, kind: Int) {
        // Callers pass 0, 1 or 2 here, since a higher kind reaches the draw branch, which needs a
        // function argument.
        this.kind = kind
        argument = mac
        this.value = value
    }

    override fun invoke(input: Any?): Any? {
        return when (kind) {
            0 -> {
                val mac = argument as String
                val before = value
                val connection = input as SQLiteConnection
                // ts < ? is strict, so a sample stamped exactly at before is skipped; DESC with
                // LIMIT 1 keeps only the newest one.
                val statement = connection.prepare("SELECT * FROM samples WHERE mac = ? AND ts < ? ORDER BY ts DESC LIMIT 1")
                try {
                    statement.bindText(1, mac)
                    statement.bindLong(2, before)
                    // Columns are found by name because SELECT * leaves their order to the schema;
                    // a missing column throws here, before any row is read.
                    val idIndex = getColumnIndexOrThrow(statement, "id")
                    val macIndex = getColumnIndexOrThrow(statement, "mac")
                    val tsIndex = getColumnIndexOrThrow(statement, "ts")
                    val roomIndex = getColumnIndexOrThrow(statement, "room")
                    val setpointIndex = getColumnIndexOrThrow(statement, "setpoint")
                    val modeIndex = getColumnIndexOrThrow(statement, "mode")
                    val powerIndex = getColumnIndexOrThrow(statement, "power")
                    val speedIndex = getColumnIndexOrThrow(statement, "speed")
                    val fahrenheitIndex = getColumnIndexOrThrow(statement, "fahrenheit")
                    val originIndex = getColumnIndexOrThrow(statement, "origin")
                    // One step is enough: at most one row can come back, and no row yields null.
                    if (statement.step()) {
                        val id = statement.getLong(idIndex)
                        val rowMac = statement.getText(macIndex)
                        val ts = statement.getLong(tsIndex)
                        // Nullable columns are checked with isNull first, since getDouble or
                        // getLong would read a NULL as 0.
                        val room = if (statement.isNull(roomIndex)) null else statement.getDouble(roomIndex)
                        val setpoint = if (statement.isNull(setpointIndex)) null else statement.getDouble(setpointIndex)
                        val mode = if (statement.isNull(modeIndex)) null else statement.getLong(modeIndex).toInt()
                        // Flags are stored as integers, and any nonzero value reads as true.
                        val power = statement.getLong(powerIndex).toInt() != 0
                        val speed = if (statement.isNull(speedIndex)) null else statement.getLong(speedIndex).toInt()
                        val fahrenheit = statement.getLong(fahrenheitIndex).toInt() != 0
                        val origin = statement.getText(originIndex)
                        SampleRow(id, rowMac, ts, room, setpoint, mode, power, speed, fahrenheit, origin)
                    } else {
                        null
                    }
                } finally {
                    // Closing in finally also runs when a bind, lookup or read throws, so the
                    // statement is not left open.
                    statement.close()
                }
            }
            1 -> {
                val mac = argument as String
                val since = value
                val connection = input as SQLiteConnection
                // ts >= ? includes changes stamped exactly at since. Newest first with LIMIT 300
                // means that with 450 matching changes, only the 300 newest come back and the
                // oldest 150 are dropped.
                val statement = connection.prepare("SELECT * FROM changes WHERE mac = ? AND ts >= ? ORDER BY ts DESC LIMIT 300")
                try {
                    statement.bindText(1, mac)
                    statement.bindLong(2, since)
                    val idIndex = getColumnIndexOrThrow(statement, "id")
                    val macIndex = getColumnIndexOrThrow(statement, "mac")
                    val tsIndex = getColumnIndexOrThrow(statement, "ts")
                    val kindIndex = getColumnIndexOrThrow(statement, "kind")
                    val textIndex = getColumnIndexOrThrow(statement, "text")
                    val sourceIndex = getColumnIndexOrThrow(statement, "source")
                    val list = ArrayList<ChangeRow>()
                    // Steps until the cursor is exhausted; no match leaves an empty list rather
                    // than null.
                    while (statement.step()) {
                        val id = statement.getLong(idIndex)
                        val rowMac = statement.getText(macIndex)
                        val ts = statement.getLong(tsIndex)
                        val changeKind = statement.getText(kindIndex)
                        val text = statement.getText(textIndex)
                        // source is the only change column read with a NULL check.
                        val source = if (statement.isNull(sourceIndex)) null else statement.getText(sourceIndex)
                        list.add(ChangeRow(id, rowMac, ts, changeKind, text, source))
                    }
                    list
                } finally {
                    statement.close()
                }
            }
            2 -> {
                val mac = argument as String
                val since = value
                val connection = input as SQLiteConnection
                // Ascending ts with no LIMIT: every sample from since on is loaded into memory,
                // oldest first.
                val statement = connection.prepare("SELECT * FROM samples WHERE mac = ? AND ts >= ? ORDER BY ts")
                try {
                    statement.bindText(1, mac)
                    statement.bindLong(2, since)
                    val idIndex = getColumnIndexOrThrow(statement, "id")
                    val macIndex = getColumnIndexOrThrow(statement, "mac")
                    val tsIndex = getColumnIndexOrThrow(statement, "ts")
                    val roomIndex = getColumnIndexOrThrow(statement, "room")
                    val setpointIndex = getColumnIndexOrThrow(statement, "setpoint")
                    val modeIndex = getColumnIndexOrThrow(statement, "mode")
                    val powerIndex = getColumnIndexOrThrow(statement, "power")
                    val speedIndex = getColumnIndexOrThrow(statement, "speed")
                    val fahrenheitIndex = getColumnIndexOrThrow(statement, "fahrenheit")
                    val originIndex = getColumnIndexOrThrow(statement, "origin")
                    val list = ArrayList<SampleRow>()
                    while (statement.step()) {
                        val id = statement.getLong(idIndex)
                        val rowMac = statement.getText(macIndex)
                        val ts = statement.getLong(tsIndex)
                        val room = if (statement.isNull(roomIndex)) null else statement.getDouble(roomIndex)
                        val setpoint = if (statement.isNull(setpointIndex)) null else statement.getDouble(setpointIndex)
                        val mode: Int?
                        if (statement.isNull(modeIndex)) {
                            mode = null
                        } else {
                            mode = statement.getLong(modeIndex).toInt()
                        }
                        val power = statement.getLong(powerIndex).toInt() != 0
                        val speed: Int?
                        if (statement.isNull(speedIndex)) {
                            speed = null
                        } else {
                            speed = statement.getLong(speedIndex).toInt()
                        }
                        val fahrenheit = statement.getLong(fahrenheitIndex).toInt() != 0
                        val origin = statement.getText(originIndex)
                        list.add(SampleRow(id, rowMac, ts, room, setpoint, mode, power, speed, fahrenheit, origin))
                    }
                    list
                } finally {
                    statement.close()
                }
            }
            else -> {
                val scope = input as DrawScope
                // The alpha function is called on every draw, so its current value is used. It
                // must return a Number; for example, 1.4 clamps to 1 and -0.2 clamps to 0.
                val alpha = ((argument as Function0<*>).invoke() as Number).toFloat().coerceIn(0.0f, 1.0f)
                // drawRect without topLeft or size fills the whole draw area.
                scope.drawRect(color = Color(value.toULong()), alpha = alpha)
                Unit
            }
        }
    }
}
