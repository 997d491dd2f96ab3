/*
 * Gives suspend access to the answers, samples and changes tables of one RoomDatabase and
 * implements ClimateApi on top of them. Each method hands a block to Room's performSuspending.
 * Reads run read-only outside a transaction, and writes run inside a write transaction. The SQL
 * work sits in block objects such as AnswerUpdate and HistoryQueries, which receive the
 * connection; AnswerUpdate reaches answerInserter through this repository.
 */
package app.model

import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import tasks.StatementTask

class AnswerRepository(val database: RoomDatabase) : ClimateApi {

	/**
	 * One adapter per table: kind 0 writes samples, 1 writes changes, 2 writes answers.
	 */
	val sampleInserter = EntityInsertionAdapter(0)
	val changeInserter = EntityInsertionAdapter(1)
	val answerInserter = EntityInsertionAdapter(2)
	val answerUpdater = EntityBinder

	@Suppress("UNCHECKED_CAST")
	suspend fun loadAll(): List<AnswerRow> = performSuspending(database, true, false, QueryBlock(14)) as List<AnswerRow>

	suspend fun deleteByIds(ids: List<*>) {
		val builder = StringBuilder()
		builder.append("DELETE FROM answers WHERE id IN (")
		appendPlaceholders(builder, ids.size)
		// With three ids the text becomes DELETE FROM answers WHERE id IN (?,?,?), one placeholder
		// per id bound from the list; an empty list gives IN ().
		val sql = builder.append(")").toString()
		performSuspending(database, false, true, StatementTask(26, sql, ids))
	}

	suspend fun clear() {
		performSuspending(database, false, true, QueryBlock(15))
	}

	suspend fun insert(answer: AnswerRow) {
		performSuspending(database, false, true, AnswerUpdate(this, answer, 1))
	}

	suspend fun update(answer: AnswerRow) {
		performSuspending(database, false, true, AnswerUpdate(this, answer, 0))
	}

	/** The newest sample of [mac] strictly before [before], or null. */
	suspend fun lastSampleBefore(mac: String, before: Long): SampleRow? =
		performSuspending(database, true, false, HistoryQueries(mac, before, 0)) as SampleRow?

	/** The samples of [mac] from [since] on, oldest first. */
	@Suppress("UNCHECKED_CAST")
	suspend fun samplesSince(mac: String, since: Long): List<SampleRow> =
		performSuspending(database, true, false, HistoryQueries(mac, since, 2)) as List<SampleRow>

	/** The changes of [mac] from [since] on, newest first. */
	@Suppress("UNCHECKED_CAST")
	suspend fun fireLog(mac: String, since: Long): List<ChangeRow> =
		performSuspending(database, true, false, HistoryQueries(mac, since, 1)) as List<ChangeRow>

	/** How many samples [mac] has in all. */
	suspend fun countForEntity(mac: String): Int = performSuspending(database, true, false) { connection ->
		connection.prepare("SELECT COUNT(*) FROM samples WHERE mac = ?").use { statement ->
			statement.bindText(1, mac)
			// COUNT(*) yields one row; the 0 only covers a step that returns no row.
			if (statement.step()) statement.getLong(0).toInt() else 0
		}
	}

	/**
	 * Long.MAX_VALUE as the strict upper bound turns the before-query into the newest sample
	 * overall, short of one stamped exactly at that value.
	 */
	override suspend fun latest(mac: String): SampleRow? = lastSampleBefore(mac, Long.MAX_VALUE)

	override suspend fun saveSample(row: SampleRow) {
		performSuspending(database, false, true, StatementTask(27, this, row))
	}

	override suspend fun saveChange(row: ChangeRow) {
		performSuspending(database, false, true, StatementTask(25, this, row))
	}

	/** Drops the samples and changes recorded before [time]. */
	override suspend fun deleteBefore(time: Long) {
		// Each delete runs in its own transaction, so if the second one fails the old samples are
		// already gone while the old changes stay.
		performSuspending(database, false, true, StatementTask(26, "DELETE FROM samples WHERE ts < ?", listOf(time)))
		performSuspending(database, false, true, StatementTask(26, "DELETE FROM changes WHERE ts < ?", listOf(time)))
	}

}
