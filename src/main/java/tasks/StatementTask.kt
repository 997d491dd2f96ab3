package tasks

import androidx.sqlite.SQLiteConnection
import app.model.AnswerRepository
import app.model.ChangeRow
import app.model.SampleRow

/**
 * Room statement blocks of the history tables: [kind] 25 inserts the change [second] through the
 * repository [first], 26 runs the SQL [first] with the ids [second] bound in order, 27 inserts the
 * sample [second].
 */
class StatementTask(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            25 -> (first as AnswerRepository).changeInserter.insert(
                arg as SQLiteConnection,
                second as ChangeRow
            )
            26 -> {
                val values = second
                val connection = arg as SQLiteConnection
                val stmt = connection.prepare(first as String)
                try {
                    (values as List<*>).forEachIndexed { index, value ->
                        stmt.bindLong(index + 1, (value as Number).toLong())
                    }
                    stmt.step()
                } finally {
                    // The statement is closed even when binding or stepping throws.
                    stmt.close()
                }
            }
            else -> (first as AnswerRepository).sampleInserter.insert(
                arg as SQLiteConnection,
                second as SampleRow
            )
        }
        return Unit
    }
}
