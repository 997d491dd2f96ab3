/*
 * Groups a device's running flag, room and set temperatures, delta, kind and timestamp.
 */
package app.model

data class LearnAnswer(
  val running: Boolean,
  val deltaC: Double,
  val kind: LearnEventKind,
  val ts: Long,
  val room: Double,
  val set: Double,
  val mac: String,
)
