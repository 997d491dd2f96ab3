package app.climate.ui4

import com.solnora.climate.auto.BoostState
import com.solnora.climate.auto.Preset
import com.solnora.climate.auto.TimerState

/**
 * What the Boost card shows: the running boost and off-timer, the presets and the one matching
 * the unit, the run in progress ([message], e.g. "boost"), whether exact alarms are allowed and
 * whether a boost can start.
 */
data class QuickUi(
    val boost: BoostState?,
    val timer: TimerState?,
    val presets: List<Preset>,
    val activePreset: String?,
    val message: String?,
    val canExact: Boolean,
    val canBoost: Boolean,
)
