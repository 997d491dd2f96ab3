/*
 * Manages the on-disk schema of a Room database holding three tables, samples, changes and
 * answers, at schema version 1. createAllTables builds the tables, indices and the single
 * room_master_table row on a fresh database, and dropAllTables removes only the data tables. Each
 * time the database opens, onValidateSchema compares every table against an expected description
 * and rejects the first mismatch it finds. The CREATE statements and the expected column and index
 * maps describe the same schema, so a change to one must be made to the other as well.
 */
package app.model

import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.solnora.climate.data.HistoryDb_Impl

//noinspection all
class HistoryDbOpenDelegate(
  val database: HistoryDb_Impl,
) : RoomOpenDelegate(1, "11b0734085f96d15c1c55a1ccb9e4bd1", "46b18bd11d50b561a7e5984c9578ce4f") {
  /**
   * Creates the schema on a fresh database. Column types and NOT NULL flags must agree with the
   * expected column maps in onValidateSchema, or validation on open reports a mismatch.
   */
  override fun createAllTables(connection: SQLiteConnection) {
    // The samples id is AUTOINCREMENT, so SQLite never reuses an id, even after rows are deleted;
    // power, fahrenheit and origin are required, while the four measurement columns may hold NULL.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `samples` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mac` TEXT NOT NULL, `ts` INTEGER NOT NULL, `room` REAL, `setpoint` REAL, `mode` INTEGER, `power` INTEGER NOT NULL, `speed` INTEGER, `fahrenheit` INTEGER NOT NULL, `origin` TEXT NOT NULL)")
    // With mac as the leading column, this index serves lookups by mac alone and by mac together
    // with a ts range or ordering.
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_samples_mac_ts` ON `samples` (`mac`, `ts`)")
    // In changes, source is the only column that accepts NULL.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `changes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mac` TEXT NOT NULL, `ts` INTEGER NOT NULL, `kind` TEXT NOT NULL, `text` TEXT NOT NULL, `source` TEXT)")
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_changes_mac_ts` ON `changes` (`mac`, `ts`)")
    // In answers every column is NOT NULL, so each insert must supply every value, and there is no
    // index on mac or ts.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `answers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mac` TEXT NOT NULL, `ts` INTEGER NOT NULL, `running` INTEGER NOT NULL, `kind` TEXT NOT NULL, `room` REAL NOT NULL, `setpoint` REAL NOT NULL, `mode` INTEGER NOT NULL, `fahrenheit` INTEGER NOT NULL, `roomC` REAL NOT NULL, `setC` REAL NOT NULL, `deltaC` REAL NOT NULL)")
    // IF NOT EXISTS lets this run again after dropAllTables has kept the table.
    connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
    // INSERT OR REPLACE at fixed id 42 keeps this a single row, and its hash must equal the
    // identity hash given to the superclass.
    connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '11b0734085f96d15c1c55a1ccb9e4bd1')")
  }

  override fun dropAllTables(connection: SQLiteConnection) {
    // Only the three data tables are dropped. room_master_table stays and is overwritten when
    // createAllTables runs again.
    connection.execSQL("DROP TABLE IF EXISTS `samples`")
    connection.execSQL("DROP TABLE IF EXISTS `changes`")
    connection.execSQL("DROP TABLE IF EXISTS `answers`")
  }

  /**
   * Nothing is seeded after creation, so a new database starts with all three tables empty.
   */
  override fun onCreate(connection: SQLiteConnection) {
  }

  override fun onOpen(connection: SQLiteConnection) {
    // Registers the invalidation tracker on the opened connection, so that writes to these tables
    // can be reported to code that observes them.
    database.initInvalidationTracker(connection)
  }

  override fun onPostMigrate(connection: SQLiteConnection) {
  }

  override fun onPreMigrate(connection: SQLiteConnection) {
    // Runs before any migration step and removes full-text-search sync triggers that a migration
    // might otherwise trip over.
    dropFtsSyncTriggers(connection)
  }

  /**
   * Checks the tables in the order samples, changes, answers. For each one it builds the expected
   * TableInfo, reads the real one from the connection and compares the two with equals. It returns
   * on the first difference, so a single call reports at most one broken table.
   */
  override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
    val _columnsSamples: MutableMap<String, TableInfo.Column> = LinkedHashMap()
    // The fourth argument is the primary-key position, which is 1 for id and 0 for every other
    // column; the fifth is the default value, and no column declares one.
    _columnsSamples.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
    _columnsSamples.put("mac", TableInfo.Column("mac", "TEXT", true, 0, null, 1))
    _columnsSamples.put("ts", TableInfo.Column("ts", "INTEGER", true, 0, null, 1))
    // room, setpoint, mode and speed are nullable here, matching the columns without NOT NULL in
    // createAllTables.
    _columnsSamples.put("room", TableInfo.Column("room", "REAL", false, 0, null, 1))
    _columnsSamples.put("setpoint", TableInfo.Column("setpoint", "REAL", false, 0, null, 1))
    _columnsSamples.put("mode", TableInfo.Column("mode", "INTEGER", false, 0, null, 1))
    _columnsSamples.put("power", TableInfo.Column("power", "INTEGER", true, 0, null, 1))
    _columnsSamples.put("speed", TableInfo.Column("speed", "INTEGER", false, 0, null, 1))
    _columnsSamples.put("fahrenheit", TableInfo.Column("fahrenheit", "INTEGER", true, 0, null, 1))
    _columnsSamples.put("origin", TableInfo.Column("origin", "TEXT", true, 0, null, 1))
    // The set stays empty because createAllTables declares no foreign keys; adding a REFERENCES
    // clause there needs a matching entry here.
    val _foreignKeysSamples: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
    val _indicesSamples: MutableSet<TableInfo.Index> = LinkedHashSet()
    // Name, columns and ASC order must match the CREATE INDEX in createAllTables, since indices take part in the
    // comparison.
    _indicesSamples.add(TableInfo.Index("index_samples_mac_ts", false, listOf("mac", "ts"), listOf("ASC", "ASC")))
    val _infoSamples: TableInfo = TableInfo("samples", _columnsSamples, _foreignKeysSamples, _indicesSamples)
    // TableInfo.read takes the columns, foreign keys and indices from the live database, so any
    // drift in type, nullability or index makes the equals check fail.
    val _existingSamples: TableInfo = TableInfo.read(connection, "samples")
    if (!_infoSamples.equals(_existingSamples)) {
      // The failure message carries both the expected and the found description, which is how the
      // mismatched column or index can be located.
      return RoomOpenDelegate.ValidationResult(false, "samples(com.solnora.climate.data.SampleRow).\n Expected:\n${_infoSamples.toString()}\n Found:\n${_existingSamples.toString()}")
    }
    val _columnsChanges: MutableMap<String, TableInfo.Column> = LinkedHashMap()
    _columnsChanges.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
    _columnsChanges.put("mac", TableInfo.Column("mac", "TEXT", true, 0, null, 1))
    _columnsChanges.put("ts", TableInfo.Column("ts", "INTEGER", true, 0, null, 1))
    _columnsChanges.put("kind", TableInfo.Column("kind", "TEXT", true, 0, null, 1))
    _columnsChanges.put("text", TableInfo.Column("text", "TEXT", true, 0, null, 1))
    // source is false for notNull, matching the one nullable column in the CREATE TABLE for
    // changes.
    _columnsChanges.put("source", TableInfo.Column("source", "TEXT", false, 0, null, 1))
    val _foreignKeysChanges: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
    val _indicesChanges: MutableSet<TableInfo.Index> = LinkedHashSet()
    _indicesChanges.add(TableInfo.Index("index_changes_mac_ts", false, listOf("mac", "ts"), listOf("ASC", "ASC")))
    val _infoChanges: TableInfo = TableInfo("changes", _columnsChanges, _foreignKeysChanges, _indicesChanges)
    val _existingChanges: TableInfo = TableInfo.read(connection, "changes")
    if (!_infoChanges.equals(_existingChanges)) {
      return RoomOpenDelegate.ValidationResult(false, "changes(com.solnora.climate.data.ChangeRow).\n Expected:\n${_infoChanges.toString()}\n Found:\n${_existingChanges.toString()}")
    }
    // Every column of answers is expected as notNull true, matching its CREATE statement.
    val _columnsAnswers: MutableMap<String, TableInfo.Column> = LinkedHashMap()
    _columnsAnswers.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
    _columnsAnswers.put("mac", TableInfo.Column("mac", "TEXT", true, 0, null, 1))
    _columnsAnswers.put("ts", TableInfo.Column("ts", "INTEGER", true, 0, null, 1))
    _columnsAnswers.put("running", TableInfo.Column("running", "INTEGER", true, 0, null, 1))
    _columnsAnswers.put("kind", TableInfo.Column("kind", "TEXT", true, 0, null, 1))
    _columnsAnswers.put("room", TableInfo.Column("room", "REAL", true, 0, null, 1))
    _columnsAnswers.put("setpoint", TableInfo.Column("setpoint", "REAL", true, 0, null, 1))
    _columnsAnswers.put("mode", TableInfo.Column("mode", "INTEGER", true, 0, null, 1))
    _columnsAnswers.put("fahrenheit", TableInfo.Column("fahrenheit", "INTEGER", true, 0, null, 1))
    _columnsAnswers.put("roomC", TableInfo.Column("roomC", "REAL", true, 0, null, 1))
    _columnsAnswers.put("setC", TableInfo.Column("setC", "REAL", true, 0, null, 1))
    _columnsAnswers.put("deltaC", TableInfo.Column("deltaC", "REAL", true, 0, null, 1))
    val _foreignKeysAnswers: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
    // answers has no index in createAllTables, so this set stays empty; adding one there needs a matching entry
    // here.
    val _indicesAnswers: MutableSet<TableInfo.Index> = LinkedHashSet()
    val _infoAnswers: TableInfo = TableInfo("answers", _columnsAnswers, _foreignKeysAnswers, _indicesAnswers)
    val _existingAnswers: TableInfo = TableInfo.read(connection, "answers")
    if (!_infoAnswers.equals(_existingAnswers)) {
      return RoomOpenDelegate.ValidationResult(false, "answers(com.solnora.climate.data.AnswerRow).\n Expected:\n${_infoAnswers.toString()}\n Found:\n${_existingAnswers.toString()}")
    }
    // Reached only when all three tables matched, so the result is valid and carries no message.
    return RoomOpenDelegate.ValidationResult(true, null)
  }
}
