/*
 * Runs one answer write on a Room connection handed in as the block input: either an in-place
 * update by id, or an insert through the repository's answerInserter.
 */
package app.model

import androidx.sqlite.SQLiteConnection

/** Writes one answer: kind 0 updates it by id, any other kind inserts it. */
class AnswerUpdate(
  val repository: AnswerRepository,
  val answer: AnswerRow?,
  val kind: Int,
) : (Any?) -> Any? {
  override fun invoke(input: Any?): Any? {
    val connection = input as SQLiteConnection
    when (kind) {
      0 -> {
        val answer = this.answer
        // A null answer makes the update a no-op; the insert branch below also ignores null.
        if (answer != null) {
          // Thirteen parameters: the twelve SET values, then the id for WHERE; if no row has that
          // id, nothing changes and no error is raised.
          connection.prepare("UPDATE OR ABORT `answers` SET `id` = ?,`mac` = ?,`ts` = ?,`running` = ?,`kind` = ?,`room` = ?,`setpoint` = ?,`mode` = ?,`fahrenheit` = ?,`roomC` = ?,`setC` = ?,`deltaC` = ? WHERE `id` = ?").use { statement ->
            EntityBinder.bind(statement, answer)
            statement.step()
          }
          // Reads the number of changed rows.
          connection.prepare("SELECT changes()").use { statement ->
            statement.step()
            statement.getLong(0)
          }
        }
        return Unit
      }
      else -> {
        repository.answerInserter.insert(connection, answer)
        return Unit
      }
    }
  }
}
