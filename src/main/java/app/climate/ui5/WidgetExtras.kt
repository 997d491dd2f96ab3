/*
 * Holds optional widget values kept beside the snapshot; every field has a default, so
 * WidgetExtras() alone is a complete value.
 */
package app.climate.ui5

import com.solnora.climate.auto.PresetStore

/**
 * presets defaults to PresetStore.DEFAULTS turned into id-to-name pairs.
 */
data class WidgetExtras(
    val outside: Double? = null,
    val boostUntil: Long? = null,
    val timerAt: Long? = null,
    val presets: List<Pair<String, String>> = PresetStore.DEFAULTS.map { it.id to it.name },
    val activePreset: String? = null,
    val spark: List<Double?> = emptyList(),
    val estimate: String? = null,
    val estimateRunning: Boolean = false,
    val updated: String? = null,
    val sparkEnd: Long = 0L,
    /** Boost length in minutes, shown on the boost button. */
    val boostMinutes: Int = 30,
)
