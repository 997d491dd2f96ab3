/*
 * Wraps one device's raw JSON property map and reads it through typed getters that fall back to
 * defaults when a key is absent. Mode codes are resolved through EntityBinder.findMode. Setpoint
 * limits come from range, which normalizeSetpoint applies to a target. Instances never change:
 * withProperty returns a copy with one key replaced, and equality compares the mac and the whole
 * map.
 */
package app.model

import app.json.jsonBoolean
import app.json.jsonDouble
import app.json.jsonInts
import app.json.jsonString
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlin.math.roundToInt

class DeviceState(val mac: String, val values: JsonObject) {
  // ── Typed accessors ─────────────────────────────────────────────────────────
  fun isConnected(): Boolean = jsonBoolean("isConnected", values) ?: true
  /**
   * A units code of 1, or no units key at all, means Fahrenheit, and any other number means
   * Celsius; for example, units 0 gives °C.
   */
  fun isFahrenheit(): Boolean = (jsonDouble("units", values)?.toInt() ?: 1) == 1
  fun tempUnitSymbol(): String = if (isFahrenheit()) "°F" else "°C"
  fun isPowerOn(): Boolean = jsonBoolean("power", values) ?: false
  /**
   * True when either key exists, whatever its value.
   */
  fun hasPowerOrMode(): Boolean = values.containsKey("power") || values.containsKey("mode")
  fun mode(): HvacMode? = EntityBinder.findMode(jsonDouble("mode", values)?.toInt())
  fun realMode(): HvacMode? = EntityBinder.findMode(jsonDouble("real_mode", values)?.toInt())

  /**
   * Unknown codes are dropped. If nothing usable is advertised, only the current mode is offered,
   * or an empty list when that is unknown too.
   */
  fun availableModes(): List<HvacMode> =
    jsonInts("mode_available", values)
      .mapNotNull { v -> EntityBinder.findMode(v) }
      .ifEmpty { listOfNotNull(mode()) }

  fun errorCode(): Int = jsonDouble("error_value", values)?.toInt() ?: 0

  fun errorMessage(): String? {
    // The two ASCII fields are joined and trimmed, and non-blank text wins over the numeric code;
    // for example, error_value 5 with empty text gives "E5", and 0 with empty text gives null.
    val hex = ((jsonString("error_ascii1", values) ?: "") +
      (jsonString("error_ascii2", values) ?: ""))
      .trim()
    return when {
      hex.isNotEmpty() -> hex
      errorCode() != 0 -> "E${errorCode()}"
      else -> null
    }
  }

  fun setpoint(mode: HvacMode?): Double? {
    // Returns null for a null mode, a mode without a setpoint key, or a key missing from the map.
    val attr = mode?.setpointKey() ?: return null
    return jsonDouble(attr, values)
  }

  /** The current mode's setpoint in whole degrees, or null where [setpoint] has none. */
  fun currentSetpoint(): Int? = setpoint(mode())?.roundToInt()

  /**
   * local_temp takes precedence, and work_temp is used only when local_temp is absent.
   */
  fun currentTemp(): Double? =
    jsonDouble("local_temp", values) ?: jsonDouble("work_temp", values)

  fun modeLabel(): String? {
    // Only a powered unit with a known mode gets a label, and in AUTO with no known real_mode the
    // result is null.
    if (!isPowerOn()) return null
    val mode = mode() ?: return null
    // In auto mode the label follows the mode the unit is actually running.
    val shown = if (mode == HvacMode.AUTO) realMode() else mode
    return when (shown) {
      null -> null
      HvacMode.COOL -> if (mode == HvacMode.AUTO) "Auto (cool)" else "Cool mode"
      HvacMode.HEAT -> if (mode == HvacMode.AUTO) "Auto (heat)" else "Heat mode"
      HvacMode.FAN -> "Fan only"
      HvacMode.DRY -> "Dry mode"
      HvacMode.AUTO -> "Auto"
    }
  }

  fun range(mode: HvacMode?): SetpointRange {
    // COOL and a null mode both fall to the cool prefix, which is also the fallback source for the
    // other modes' limits.
    val prefix = when (mode) {
      HvacMode.HEAT -> "hot"
      HvacMode.FAN -> "vent"
      HvacMode.DRY -> "dry"
      HvacMode.AUTO -> "auto"
      else -> "cool"
    }
    val celsius = !isFahrenheit()
    // Celsius units that advertise setpoint_step move in half degrees, all others in whole degrees.
    val step = if (celsius && jsonBoolean("setpoint_step", values) == true) 0.5 else 1.0
    // The mode's advertised range, else the cool range, else defaults for the unit.
    val min = listOfNotNull(
      jsonDouble("range_sp_${prefix}_air_min", values),
      jsonDouble("range_sp_cool_air_min", values),
    ).firstOrNull() ?: if (isFahrenheit()) 60.0 else 16.0
    val max = listOfNotNull(
      jsonDouble("range_sp_${prefix}_air_max", values),
      jsonDouble("range_sp_cool_air_max", values),
    ).firstOrNull() ?: if (isFahrenheit()) 90.0 else 32.0
    // min and max may come from different keys, so minOf and maxOf keep them ordered; for example,
    // 30 and 18 become 18 to 30, and a Celsius unit with no range keys gets 16 to 32 in steps of
    // 1.0.
    return SetpointRange(minOf(min, max), maxOf(min, max), step)
  }

  fun normalizeSetpoint(target: Double, mode: HvacMode?): Double = range(mode).normalize(target)

  fun speedState(): Int? = jsonDouble("speed_state", values)?.toInt()
  fun speedAvailable(): List<Int> = jsonInts("speed_available", values)

  /**
   * Adding the pair builds a new map, so this instance is unchanged, and an existing key of the
   * same name is overwritten.
   */
  fun withProperty(prop: String, value: JsonElement): DeviceState =
    DeviceState(mac, JsonObject(values + (prop to value)))

  /**
   * Any differing property makes two states unequal, and hashCode combines the same two fields so
   * equal states hash alike.
   */
  override fun equals(other: Any?): Boolean =
    other is DeviceState && other.mac == mac && other.values == values

  override fun hashCode(): Int = mac.hashCode() * 31 + values.hashCode()
}
