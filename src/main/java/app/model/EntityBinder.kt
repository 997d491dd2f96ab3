/*
 * Fills a statement's thirteen positional parameters from an answer row, and looks up HVAC modes
 * by their numeric code.
 */
package app.model

import androidx.sqlite.SQLiteStatement

/** Binds an [AnswerRow]'s columns in order, then its id again as the last argument. */
object EntityBinder {
    fun bind(statement: SQLiteStatement, entity: AnswerRow) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.mac)
        statement.bindLong(3, entity.ts)
        // running and fahrenheit are passed as 1L or 0L, and mode is passed as its Long value.
        statement.bindLong(4, if (entity.running) 1L else 0L)
        statement.bindText(5, entity.kind)
        statement.bindDouble(6, entity.room)
        statement.bindDouble(7, entity.setpoint)
        statement.bindLong(8, entity.mode.toLong())
        statement.bindLong(9, if (entity.fahrenheit) 1L else 0L)
        statement.bindDouble(10, entity.roomC)
        statement.bindDouble(11, entity.setC)
        statement.bindDouble(12, entity.deltaC)
        statement.bindLong(13, entity.id)
    }

    /**
     * Returns null for a null code or for a code that no HvacMode carries, rather than throwing.
     */
    fun findMode(value: Int?): HvacMode? =
        if (value == null) null else HvacMode.values().find { it.value == value }
}
