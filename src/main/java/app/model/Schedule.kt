/*
 * Holds one saved schedule and turns it into the JSON body that is sent, plus a 12-hour time label
 * and day labels. The companion's copy lets callers outside Kotlin replace chosen fields through a
 * bitmask, since they cannot use named arguments.
 */
package app.model

import kotlin.math.roundToInt
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** One saved schedule. */
data class Schedule(
    val id: String,
    val name: String?,
    val enabled: Boolean,
    val days: List<Int>?,
    val hour: Int,
    val minutes: Int,
    val devices: List<String>,
    val power: Boolean,
    val mode: Int?,
    val setpoint: Double?,
    val speed: Int?,
) {
  /** "6:05 AM". */
  fun formatTime(): String {
    // Hours 0 to 11 and 24 count as AM, so 0 and 24 both read as midnight, and 12 to 23 count as
    // PM.
    val mer = if (hour < 12 || hour == 24) "AM" else "PM"
    // Hours 0, 12 and 24 all show as 12, so hour 0 with minutes 5 gives "12:05 AM" and hour 13
    // with minutes 5 gives "1:05 PM".
    val h12 = if (hour % 12 == 0) 12 else hour % 12
    return "%d:%02d %s".format(h12, minutes, mer)
  }

  /** Build the schedule's JSON body; mode, temp and vent are only sent while [power] is on. */
  fun toMessage(): JsonObject = buildJsonObject {
    put("hour", if (hour == 24) 0 else hour) // 24 goes out as 0
    put("minutes", minutes)
    // A null days list is sent as an empty array, not left out.
    put("days", buildJsonArray { days?.forEach { add(it) } })
    put("devices", buildJsonArray { devices.forEach { add(it) } })
    // A null name still writes the key, with a JSON null value.
    put("name", name)
    put("enabled", enabled)
    put("power", if (power) "on" else "off")
    if (power) {
      // A null mode is sent as 2, and the later checks use that same value.
      val m = mode ?: 2; put("mode", m)
      // Modes 4 and 5 send no temp. A whole setpoint goes out as an integer, so 22.0 becomes 22
      // while 22.5 stays 22.5.
      if (m != 4 && m != 5) setpoint?.let { put("temp", if (it % 1.0 == 0.0) it.roundToInt() else it) }
      // Only mode 5 leaves out vent. A null speed is also left out.
      if (m != 5) speed?.let { put("vent", it) }
    }
  }

  companion object { val DAY_INITIALS = listOf("S", "M", "T", "W", "T", "F", "S"); val DAY_NAMES = listOf("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat")
    /** [copy] as the Java callers call it: a set bit of [keep] (bit 0 = id ... bit 10 = speed) keeps the field of [s]. */
    @JvmStatic
    fun copy(s: Schedule, id: String?, name: String?, enabled: Boolean, days: List<Int>?, hour: Int, minutes: Int, devices: List<String>?, power: Boolean, mode: Int?, setpoint: Double?, speed: Int?, keep: Int): Schedule {
      // Because infix and binds tighter than ==, this is true when the bit is clear, meaning that
      // field comes from the argument.
      fun set(bit: Int) = keep and (1 shl bit) == 0
      // For example, keep 2031 (all eleven bits except bit 4) takes only hour from the arguments.
      // If bit 0 or bit 6 is clear, a null id or devices throws.
      return Schedule(
        if (set(0)) id!! else s.id, if (set(1)) name else s.name, if (set(2)) enabled else s.enabled, if (set(3)) days else s.days,
        if (set(4)) hour else s.hour, if (set(5)) minutes else s.minutes, if (set(6)) devices!! else s.devices, if (set(7)) power else s.power,
        if (set(8)) mode else s.mode, if (set(9)) setpoint else s.setpoint, if (set(10)) speed else s.speed,
      )
    }
  }
}
