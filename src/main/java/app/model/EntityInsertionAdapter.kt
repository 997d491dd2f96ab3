/*
 * Binds and inserts rows of the three history tables on a raw SQLite connection, with kind
 * selecting the table. insert picks the SQL for the kind, then bind fills its parameters by
 * position, so each bind branch must follow the column list of its INSERT. The companion adds a
 * guarded Room database builder and a one-step statement runner.
 */
package app.model

import android.content.Context
import androidx.room.PooledConnection
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/** Inserts rows: kind 0 into `samples`, 1 into `changes`, any other kind into `answers`. */
class EntityInsertionAdapter(val kind: Int) {

  /**
   * Parameters are 1-based and follow the INSERT column order; the entity must be the row type for
   * this adapter's kind, or the cast throws.
   */
  fun bind(statement: SQLiteStatement, entity: Any) {
    when (kind) {
      0 -> {
        val sample = entity as SampleRow
        statement.bindLong(1, sample.id)
        statement.bindText(2, sample.mac)
        statement.bindLong(3, sample.ts)
        val room = sample.room
        // Nullable columns get an explicit NULL rather than a default, so a missing reading stays
        // distinct from zero.
        if (room == null) {
          statement.bindNull(4)
        } else {
          statement.bindDouble(4, room)
        }
        val setpoint = sample.setpoint
        if (setpoint == null) {
          statement.bindNull(5)
        } else {
          statement.bindDouble(5, setpoint)
        }
        val mode = sample.mode
        if (mode == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, mode.toLong())
        }
        // SQLite has no boolean type, so flags are stored as 1 or 0.
        statement.bindLong(7, if (sample.power) 1L else 0L)
        val speed = sample.speed
        if (speed == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, speed.toLong())
        }
        statement.bindLong(9, if (sample.fahrenheit) 1L else 0L)
        statement.bindText(10, sample.origin)
        return
      }
      1 -> {
        val change = entity as ChangeRow
        statement.bindLong(1, change.id)
        statement.bindText(2, change.mac)
        statement.bindLong(3, change.ts)
        statement.bindText(4, change.kind)
        statement.bindText(5, change.text)
        val source = change.source
        if (source == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, source)
        }
        return
      }
      else -> {
        // Answer rows have no nullable fields, so every parameter is bound directly.
        val answer = entity as AnswerRow
        statement.bindLong(1, answer.id)
        statement.bindText(2, answer.mac)
        statement.bindLong(3, answer.ts)
        statement.bindLong(4, if (answer.running) 1L else 0L)
        statement.bindText(5, answer.kind)
        statement.bindDouble(6, answer.room)
        statement.bindDouble(7, answer.setpoint)
        statement.bindLong(8, answer.mode.toLong())
        statement.bindLong(9, if (answer.fahrenheit) 1L else 0L)
        statement.bindDouble(10, answer.roomC)
        statement.bindDouble(11, answer.setC)
        statement.bindDouble(12, answer.deltaC)
        return
      }
    }
  }

  fun insert(connection: SQLiteConnection, entity: Any?) {
    // A null entity is skipped: nothing is prepared or written.
    if (entity == null) {
      return
    }
    val sql: String
    when (kind) {
      // nullif(?, 0) turns an id of 0 into NULL, which for an INTEGER PRIMARY KEY column makes
      // SQLite assign a new rowid; OR ABORT makes a constraint conflict fail the statement with an
      // exception.
      0 -> sql = "INSERT OR ABORT INTO `samples` (`id`,`mac`,`ts`,`room`,`setpoint`,`mode`,`power`,`speed`,`fahrenheit`,`origin`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"
      1 -> sql = "INSERT OR ABORT INTO `changes` (`id`,`mac`,`ts`,`kind`,`text`,`source`) VALUES (nullif(?, 0),?,?,?,?,?)"
      else -> sql = "INSERT OR ABORT INTO `answers` (`id`,`mac`,`ts`,`running`,`kind`,`room`,`setpoint`,`mode`,`fahrenheit`,`roomC`,`setC`,`deltaC`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"
    }
    // use closes the statement even when binding or stepping throws.
    connection.prepare(sql).use { statement ->
      bind(statement, entity)
      statement.step()
    }
  }

  companion object {
    @JvmStatic
    fun <T : RoomDatabase> databaseBuilder(
      context: Context,
      klass: Class<T>,
      name: String,
    ): RoomDatabase.Builder<T> {
      // isBlank also rejects names made only of whitespace, such as "  ".
      if (name.isBlank()) {
        throw IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder")
      }
      // ":memory:" is SQLite's special name for a private in-memory database, so it cannot name a
      // file.
      if (name == ":memory:") {
        throw IllegalArgumentException("Cannot build a database with the special name ':memory:'. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder")
      }
      return Room.databaseBuilder(context, klass, name)
    }

    @JvmStatic
    suspend fun execSql(connection: PooledConnection, sql: String) {
      // Steps the statement once, which is enough for a write or schema statement; no result rows
      // are read.
      connection.usePrepared(sql) { it.step() }
    }
  }
}
