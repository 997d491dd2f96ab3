/*
 * Stores a copy of the given preset, with one field replaced, in the map under the key the state
 * currently holds. The mode picks the field: 0 sets the off flag, 1 sets the HVAC mode value, and
 * anything else sets the fan level.
 */
package app.climate.ui4

import androidx.compose.runtime.MutableState
import app.model.HvacMode
import com.solnora.climate.auto.FanLevel
import com.solnora.climate.auto.Preset

class PresetUpdater(
    val presets: MutableMap<String, Preset>,
    val preset: Preset,
    val presetKey: MutableState<String>,
    val mode:Int
) : Function1<Any, Unit> {
    /**
     * The cast throws ClassCastException if the value's type does not match the one that mode
     * expects.
     */
    override fun invoke(value: Any) {
        when (mode) {
            0 -> {
               presets[presetKey.value] = preset.copy(off = value as Boolean)
            }
            1 -> {
               presets[presetKey.value] = preset.copy(mode = (value as HvacMode).value)
            }
            else -> {
                presets[presetKey.value] = preset.copy(fan = value as FanLevel)
            }
        }

    }
}
