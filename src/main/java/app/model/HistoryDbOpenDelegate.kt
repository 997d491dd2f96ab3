package app.model

import A2.j_2
import A2.l_2
import A2.m_2
import E2.a_2
import P2.I_2
import Q2.v_2
import S1.g_2
import com.solnora.climate.data.HistoryDb_Impl
import u2.A_2

//noinspection all
class HistoryDbOpenDelegate(
  val database: HistoryDb_Impl,
) : g_2("11b0734085f96d15c1c55a1ccb9e4bd1", 1, "4651edd12ac6938275bb5859b8bc9ee7") {
  /**
   * Creates the schema on a fresh database. Column types and NOT NULL flags must agree with the
   * expected column maps in g, or validation on open reports a mismatch.
   */
  override fun a(connection: a_2) {
    I_2.o(connection, "CREATE TABLE IF NOT EXISTS `samples` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mac` TEXT NOT NULL, `ts` INTEGER NOT NULL, `room` REAL, `setpoint` REAL, `mode` INTEGER, `power` INTEGER NOT NULL, `speed` INTEGER, `fahrenheit` INTEGER NOT NULL, `origin` TEXT NOT NULL)")
    I_2.o(connection, "CREATE INDEX IF NOT EXISTS `index_samples_mac_ts` ON `samples` (`mac`, `ts`)")
    I_2.o(connection, "CREATE TABLE IF NOT EXISTS `changes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mac` TEXT NOT NULL, `ts` INTEGER NOT NULL, `kind` TEXT NOT NULL, `text` TEXT NOT NULL, `source` TEXT)")
    I_2.o(connection, "CREATE INDEX IF NOT EXISTS `index_changes_mac_ts` ON `changes` (`mac`, `ts`)")
    I_2.o(connection, "CREATE TABLE IF NOT EXISTS `answers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mac` TEXT NOT NULL, `ts` INTEGER NOT NULL, `running` INTEGER NOT NULL, `kind` TEXT NOT NULL, `room` REAL NOT NULL, `setpoint` REAL NOT NULL, `mode` INTEGER NOT NULL, `fahrenheit` INTEGER NOT NULL, `roomC` REAL NOT NULL, `setC` REAL NOT NULL, `deltaC` REAL NOT NULL)")
    I_2.o(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
    // INSERT OR REPLACE at fixed id 42 keeps this a single row, and its hash must equal the first
    // hash given to the superclass.
    I_2.o(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '11b0734085f96d15c1c55a1ccb9e4bd1')")
  }

  override fun b(connection: a_2) {
    // Only the three data tables are dropped. room_master_table stays and is overwritten when a
    // runs again.
    I_2.o(connection, "DROP TABLE IF EXISTS `samples`")
    I_2.o(connection, "DROP TABLE IF EXISTS `changes`")
    I_2.o(connection, "DROP TABLE IF EXISTS `answers`")
  }

  override fun c(connection: a_2) {
  }

  override fun d(connection: a_2) {
    database.r(connection)
  }

  override fun e(connection: a_2) {
  }

  override fun f(connection: a_2) {
    v_2.o(connection)
  }

  /**
   * Checks samples, changes and answers in that order against the live schema. The first mismatch
   * returns false with an Expected/Found message. Success gives a null message and true.
   */
  override fun g(connection: a_2): A_2 {
    val _columnsSamples: MutableMap<String, j_2> = LinkedHashMap()
    _columnsSamples.put("id", j_2("id", "INTEGER", true, 1, null, 1))
    _columnsSamples.put("mac", j_2("mac", "TEXT", true, 0, null, 1))
    _columnsSamples.put("ts", j_2("ts", "INTEGER", true, 0, null, 1))
    // room, setpoint, mode and speed are nullable here, matching the columns without NOT NULL in
    // a.
    _columnsSamples.put("room", j_2("room", "REAL", false, 0, null, 1))
    _columnsSamples.put("setpoint", j_2("setpoint", "REAL", false, 0, null, 1))
    _columnsSamples.put("mode", j_2("mode", "INTEGER", false, 0, null, 1))
    _columnsSamples.put("power", j_2("power", "INTEGER", true, 0, null, 1))
    _columnsSamples.put("speed", j_2("speed", "INTEGER", false, 0, null, 1))
    _columnsSamples.put("fahrenheit", j_2("fahrenheit", "INTEGER", true, 0, null, 1))
    _columnsSamples.put("origin", j_2("origin", "TEXT", true, 0, null, 1))
    val _foreignKeysSamples: MutableSet<Nothing> = LinkedHashSet()
    val _indicesSamples: MutableSet<l_2> = LinkedHashSet()
    // Name, columns and ASC order must match the CREATE INDEX in a, since indices take part in the
    // comparison.
    _indicesSamples.add(l_2("index_samples_mac_ts", false, listOf("mac", "ts"), listOf("ASC", "ASC")))
    val _infoSamples: m_2 = m_2("samples", _columnsSamples, _foreignKeysSamples, _indicesSamples)
    val _existingSamples: m_2 = L5.a_2.F(connection, "samples")
    if (!_infoSamples.equals(_existingSamples)) {
      return A_2("samples(com.solnora.climate.data.SampleRow).\n Expected:\n${_infoSamples.toString()}\n Found:\n${_existingSamples.toString()}", false)
    }
    val _columnsChanges: MutableMap<String, j_2> = LinkedHashMap()
    _columnsChanges.put("id", j_2("id", "INTEGER", true, 1, null, 1))
    _columnsChanges.put("mac", j_2("mac", "TEXT", true, 0, null, 1))
    _columnsChanges.put("ts", j_2("ts", "INTEGER", true, 0, null, 1))
    _columnsChanges.put("kind", j_2("kind", "TEXT", true, 0, null, 1))
    _columnsChanges.put("text", j_2("text", "TEXT", true, 0, null, 1))
    _columnsChanges.put("source", j_2("source", "TEXT", false, 0, null, 1))
    val _foreignKeysChanges: MutableSet<Nothing> = LinkedHashSet()
    val _indicesChanges: MutableSet<l_2> = LinkedHashSet()
    _indicesChanges.add(l_2("index_changes_mac_ts", false, listOf("mac", "ts"), listOf("ASC", "ASC")))
    val _infoChanges: m_2 = m_2("changes", _columnsChanges, _foreignKeysChanges, _indicesChanges)
    val _existingChanges: m_2 = L5.a_2.F(connection, "changes")
    if (!_infoChanges.equals(_existingChanges)) {
      return A_2("changes(com.solnora.climate.data.ChangeRow).\n Expected:\n${_infoChanges.toString()}\n Found:\n${_existingChanges.toString()}", false)
    }
    val _columnsAnswers: MutableMap<String, j_2> = LinkedHashMap()
    _columnsAnswers.put("id", j_2("id", "INTEGER", true, 1, null, 1))
    _columnsAnswers.put("mac", j_2("mac", "TEXT", true, 0, null, 1))
    _columnsAnswers.put("ts", j_2("ts", "INTEGER", true, 0, null, 1))
    _columnsAnswers.put("running", j_2("running", "INTEGER", true, 0, null, 1))
    _columnsAnswers.put("kind", j_2("kind", "TEXT", true, 0, null, 1))
    _columnsAnswers.put("room", j_2("room", "REAL", true, 0, null, 1))
    _columnsAnswers.put("setpoint", j_2("setpoint", "REAL", true, 0, null, 1))
    _columnsAnswers.put("mode", j_2("mode", "INTEGER", true, 0, null, 1))
    _columnsAnswers.put("fahrenheit", j_2("fahrenheit", "INTEGER", true, 0, null, 1))
    _columnsAnswers.put("roomC", j_2("roomC", "REAL", true, 0, null, 1))
    _columnsAnswers.put("setC", j_2("setC", "REAL", true, 0, null, 1))
    _columnsAnswers.put("deltaC", j_2("deltaC", "REAL", true, 0, null, 1))
    val _foreignKeysAnswers: MutableSet<Nothing> = LinkedHashSet()
    // answers has no index in a, so this set stays empty; adding one there needs a matching entry
    // here.
    val _indicesAnswers: MutableSet<l_2> = LinkedHashSet()
    val _infoAnswers: m_2 = m_2("answers", _columnsAnswers, _foreignKeysAnswers, _indicesAnswers)
    val _existingAnswers: m_2 = L5.a_2.F(connection, "answers")
    if (!_infoAnswers.equals(_existingAnswers)) {
      return A_2("answers(com.solnora.climate.data.AnswerRow).\n Expected:\n${_infoAnswers.toString()}\n Found:\n${_existingAnswers.toString()}", false)
    }
    return A_2(null, true)
  }
}
