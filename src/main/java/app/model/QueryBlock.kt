/*
 * Runs Room statements over the answers table, taking a SQLiteConnection as input. Kind 14 reads
 * every row in ts order into AnswerRow objects and returns the list. Every other kind deletes all
 * rows and returns Unit. Both branches prepare a statement and close it in a finally block. The
 * read resolves column indexes by name once before stepping, and turns integer columns into
 * booleans by testing for nonzero.
 */
package app.model

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

/** Room query blocks over the answers table: [kind] 14 reads all answers, 15 deletes them all. */
class QueryBlock(val kind: Int) : (Any?) -> Any? {
    /**
     * Only 14 is tested, so any other kind takes the delete branch, not just 15.
     */
    override fun invoke(input: Any?): Any? = when (kind) {
        14 -> {
            val connection = input as SQLiteConnection
            val statement = connection.prepare("SELECT * FROM answers ORDER BY ts")
            try {
                // Each lookup throws when the column is absent, so a schema mismatch fails before
                // any row is read.
                val idIndex = getColumnIndexOrThrow(statement, "id")
                val macIndex = getColumnIndexOrThrow(statement, "mac")
                val tsIndex = getColumnIndexOrThrow(statement, "ts")
                val runningIndex = getColumnIndexOrThrow(statement, "running")
                val kindIndex = getColumnIndexOrThrow(statement, "kind")
                val roomIndex = getColumnIndexOrThrow(statement, "room")
                val setpointIndex = getColumnIndexOrThrow(statement, "setpoint")
                val modeIndex = getColumnIndexOrThrow(statement, "mode")
                val fahrenheitIndex = getColumnIndexOrThrow(statement, "fahrenheit")
                val roomCIndex = getColumnIndexOrThrow(statement, "roomC")
                val setCIndex = getColumnIndexOrThrow(statement, "setC")
                val deltaCIndex = getColumnIndexOrThrow(statement, "deltaC")
                val rows = ArrayList<AnswerRow>()
                // step() returns false once past the last row, so an empty table yields an empty
                // list.
                while (statement.step()) {
                    rows.add(
                        AnswerRow(
                            statement.getLong(idIndex),
                            statement.getText(macIndex),
                            statement.getLong(tsIndex),
                            statement.getLong(runningIndex).toInt() != 0,
                            statement.getText(kindIndex),
                            statement.getDouble(roomIndex),
                            statement.getDouble(setpointIndex),
                            statement.getLong(modeIndex).toInt(),
                            statement.getLong(fahrenheitIndex).toInt() != 0,
                            statement.getDouble(roomCIndex),
                            statement.getDouble(setCIndex),
                            statement.getDouble(deltaCIndex),
                        )
                    )
                }
                // The list holds rows in ascending ts order, as the ORDER BY gives them.
                rows
            } finally {
                // This also runs when a column lookup throws, so the statement is closed on every
                // path.
                statement.close()
            }
        }
        else -> {
            val connection = input as SQLiteConnection
            val statement = connection.prepare("DELETE FROM answers")
            try {
                // A single step executes the DELETE, which produces no rows to read.
                statement.step()
            } finally {
                statement.close()
            }
            // Returns Unit so both branches give the function's Any? result.
            Unit
        }
    }
}
