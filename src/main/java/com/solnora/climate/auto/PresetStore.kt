package com.solnora.climate.auto

/** Fixed Home/Sleep/Away presets, persisted as JSON. Setpoints are stored in °F. */
class PresetStore(private val kv: Kv) {
    fun all(): List<Preset> {
        // Missing or unparsable JSON yields an empty list, so every default applies.
        val saved = kv.get(KEY)?.let { runCatching { AutoJson.decodeFromString<List<Preset>>(it) }.getOrNull() }.orEmpty()
        // Return the defaults but overlay any saved edits by id.
        return DEFAULTS.map { d -> saved.firstOrNull { it.id == d.id } ?: d }
    }

    fun get(id: String): Preset? = all().firstOrNull { it.id == id }

    fun save(p: Preset) {
        // Writes all three presets. An id outside DEFAULTS matches nothing and is never stored,
        // since all() ignores unknown ids.
        val updated = all().map { if (it.id == p.id) p else it }
        kv.put(KEY, AutoJson.encodeToString(updated))
    }

    companion object {
        const val KEY = "presets"

        val DEFAULTS: List<Preset> = listOf(
            Preset(id = "home", name = "Home"),
            Preset(id = "sleep", name = "Sleep", setpoint = 72.0, fan = FanLevel.LOW),
            Preset(id = "away", name = "Away", off = true),
        )
    }
}
