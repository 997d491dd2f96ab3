package app.model

import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import tasks.StatementTask

class AnswerRepository(val database: RoomDatabase) {

	/**
	 * The constructor number picks the table: 0 samples, 1 changes, 2 answers.
	 */
	val sampleInserter = EntityInsertionAdapter(0)
	val changeInserter = EntityInsertionAdapter(1)
	val answerInserter = EntityInsertionAdapter(2)
	val answerUpdater = AnswerUpdateAdapter()

	/**
	 * The read runs read-only and outside a transaction.
	 */
	suspend fun loadAll(): Any? = performSuspending(database, true, false, QueryBlock(14))

	suspend fun deleteByIds(ids: List<*>) {
		val builder = StringBuilder()
		builder.append("DELETE FROM answers WHERE id IN (")
		// The ids list size sets the number of placeholders, one per id.
		appendPlaceholders(builder, ids.size)
		val sql = builder.append(")").toString()
		performSuspending(database, false, true, StatementTask(26, sql, ids))
	}

}
