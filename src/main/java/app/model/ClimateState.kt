package app.model

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import kotlinx.serialization.json.JsonObject

/** Immutable state of the climate app. */
data class ClimateState constructor(
  val signedIn: Boolean = false,
  val loading: Boolean = false,
  val error: String? = null,
  val installations: List<Installation> = emptyList(),
  /** Current values keyed by mac. */
  val devices: Map<String, DeviceState> = emptyMap(),
  /** Connection state per device. */
  val connection: Map<String, Any?> = emptyMap(),
  /** mac -> field -> in-flight send. */
  val pending: Map<String, Map<String, PendingEntry>> = emptyMap(),
  /** Schedules per installation id. */
  val schedules: Map<String, List<Schedule>> = emptyMap(),
  /** Whether schedules have been loaded. */
  val schedulesLoaded: Boolean = false,
  /** Time of the last update. */
  val lastUpdate: Long = 0,
  /** Revision counter. */
  val rev: Long = 0,
  /** Sensor readings by key; DispatchLambda case 26 replaces them all. */
  val sensors: Map<String, SensorState> = emptyMap(),
  /** When reading the sensors last failed; 0 once they are replaced. */
  val lastFailureAt: Long = 0,
) {
  fun allDevices(): List<DeviceRef> = installations.flatMap { it.devices }

  fun findInstallation(mac: String): Installation? =
      installations.find { it.devices.any { d -> d.mac == mac } }

  /**
   * True only when some pending send is still unacked. No entry, or all entries acked, gives
   * false.
   */
  fun isPending(mac: String): Boolean = pending[mac]?.values?.any { !it.acked } == true

  /** Earliest upcoming schedule run across all installations, limited to schedules containing [s] when it is given. */
  fun nextScheduledRun(s: String?): Pair<Schedule, LocalDateTime>? {
    val now = Instant.now()
    val runs = installations.flatMap { i ->
      val zone = try {
        // A missing or unparseable timezone id falls back to the system default zone.
        ZoneId.of(i.timezoneId ?: "")
      } catch (e: Throwable) {
        ZoneId.systemDefault()
      }
      val nowLocal = LocalDateTime.ofInstant(now, zone)
      (schedules[i.id] ?: emptyList())
          .filter { s == null || it.devices.contains(s) }
          .map { sch ->
            var nextRun: LocalDateTime? = null
            if (sch.enabled && !sch.days.isNullOrEmpty()) {
              // Today plus seven days, so a weekday whose time already passed today is found next
              // week.
              for (day in 0 until 8) {
                val date = nowLocal.toLocalDate().plusDays(day.toLong())
                // dayOfWeek.value runs from 1 (Monday) to 7 (Sunday). The % 7 turns Sunday into 0,
                // so days holds 0..6 starting from Sunday.
                if (sch.days.contains(date.dayOfWeek.value % 7)) {
                  val at = date.atTime(sch.hour % 24, sch.minutes)
                  // Strictly after, so a run due exactly now is skipped.
                  if (at.isAfter(nowLocal)) {
                    nextRun = at
                    break
                  }
                }
              }
            }
            nextRun?.let { Pair(sch, it) }
          }
          .filterNotNull()
    }
    return runs.minByOrNull { it.second }
  }

  fun findDevice(mac: String): DeviceRef? = installations.asSequence()
      .flatMap { it.devices.asSequence() }.find { it.mac == mac }

  /** The current values of a device with pending sends laid on top. */
  fun getDeviceState(mac: String): DeviceState? {
    val base = devices[mac] ?: return null
    val p = pending[mac] ?: return base
    val overlay = p.mapValues { (_, v) -> v.value }
    // Map plus keeps the right-hand value, so a pending value replaces the stored one for the same
    // field.
    return DeviceState(mac, JsonObject(base.values + overlay))
  }

  // Other names the app's code gives these members.

  val observed: List<DeviceRef> get() = allDevices()
  val states: Map<String, DeviceState> get() = devices
  val gateways: List<Installation> get() = installations
  val updatedAt: Long get() = lastUpdate

  fun device(mac: String): DeviceRef? = findDevice(mac)

  /** True when the unit reports a lock on any of its controls. */
  fun isLocked(mac: String): Boolean = getDeviceState(mac)?.values?.let { v ->
    listOf("block_on", "block_off", "block_mode", "block_setpoint").any { app.json.jsonBoolean(it, v) == true }
  } == true
}
