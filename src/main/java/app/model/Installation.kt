/*
 * Immutable installation record: id, name, optional timezone and units, and its devices.
 */
package app.model

data class Installation(
  val id: String,
  val name: String,
  val timezoneId: String?,
  val units: Int?,
  val devices: List<DeviceRef>,
)
