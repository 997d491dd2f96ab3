/*
 * Keeps the rule list and the per-rule armed map as two JSON strings in Kv under separate keys.
 * Each read decodes the stored text again, and save and delete rewrite the whole list. Missing or
 * undecodable text reads as an empty list or map.
 */
package com.solnora.climate.auto

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

/** The automations and which of them are currently armed, as JSON in [Kv]. */
class RuleStore(private val kv: Kv) {

    fun all(): List<Rule> =
        kv.get(KEY)?.let { runCatching { AutoJson.decodeFromString(ListSerializer(Rule.serializer()), it) }.getOrNull() }
            ?: emptyList()

    val anyEnabled: Boolean
        get() = all().any { it.enabled }

    fun save(r: Rule) {
        val rules = all().toMutableList()
        val i = rules.indexOfFirst { it.id == r.id }
        // Replaces the first rule with the same id in place, else appends.
        if (i >= 0) rules[i] = r else rules += r
        kv.put(KEY, AutoJson.encodeToString(ListSerializer(Rule.serializer()), rules))
    }

    /**
     * Drops every rule with this id; its armed entry stays.
     */
    fun delete(id: String) =
        kv.put(KEY, AutoJson.encodeToString(ListSerializer(Rule.serializer()), all().filterNot { it.id == id }))

    fun armed(): Map<String, Boolean> =
        kv.get(ARMED)?.let {
            runCatching {
                AutoJson.decodeFromString(MapSerializer(String.serializer(), Boolean.serializer()), it)
            }.getOrNull()
        }
            ?: emptyMap()

    fun saveArmed(m: Map<String, Boolean>) =
        kv.put(ARMED, AutoJson.encodeToString(MapSerializer(String.serializer(), Boolean.serializer()), m))

    companion object {
        const val KEY = "rules"
        const val ARMED = "rules_armed"
    }
}
