/*
 * Fills a statement's thirteen positional parameters from an answer row, and looks up HVAC modes
 * by their numeric code.
 */
package app.model

/** Binds an [AnswerRow]'s columns in order, then its id again as the last argument. */
object EntityBinder {
    fun bind(statement: E2.c_2, entity: AnswerRow) {
        statement.d(1, entity.id)
        statement.w(2, entity.mac)
        statement.d(3, entity.ts)
        // running and fahrenheit are passed as 1L or 0L, and mode is passed as its Long value.
        statement.d(4, if (entity.running) 1L else 0L)
        statement.w(5, entity.kind)
        statement.b(6, entity.room)
        statement.b(7, entity.setpoint)
        statement.d(8, entity.mode.toLong())
        statement.d(9, if (entity.fahrenheit) 1L else 0L)
        statement.b(10, entity.roomC)
        statement.b(11, entity.setC)
        statement.b(12, entity.deltaC)
        statement.d(13, entity.id)
    }

    /**
     * Returns null for a null code or for a code that no HvacMode carries, rather than throwing.
     */
    fun findMode(value: Int?): HvacMode? =
        if (value == null) null else HvacMode.values().find { it.code == value }
}
