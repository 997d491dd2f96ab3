package app.ledger

import com.solnora.climate.auto.Kv
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * The sync ledger kept in [kv]: this phone's id, the run-day bits of each unit (`mine_<mac>`),
 * the days still to upload (`days_<mac>`), the peers' days last fetched (`others_<mac>`) and the
 * usage totals (`usage_<mac>`). [newId] makes a new phone id.
 */
class Ledger(val kv: Kv, private val newId: () -> Any) {
    val prefs: Kv get() = kv

    val json = Json { ignoreUnknownKeys = true }

    /** Day key -> slot (0..95) -> minute bits. */
    val mineSerializer: KSerializer<Map<String, Map<Int, Int>>> =
        MapSerializer(String.serializer(), MapSerializer(Int.serializer(), Int.serializer()))

    /** Phone -> day key -> slot -> minute bits. */
    val othersSerializer: KSerializer<Map<String, Map<String, Map<Int, Int>>>> =
        MapSerializer(String.serializer(), mineSerializer)

    /** Values waiting to be written after a delay, and the job that will write each. */
    val pending = MutableStateFlow<Map<String, String>>(emptyMap())
    val jobs = HashMap<String, Job>()

    fun put(key: String, value: Any?) = kv.put(key, value?.toString())

    fun read(key: String): String? = kv.get(key)

    fun write(key: String, value: String) = kv.put(key, value)

    fun newPhoneId(): String = newId().toString()

    /** This phone's run-day bits for [mac]; a missing or unreadable entry gives an empty map. */
    fun loadUsage(mac: String): HashMap<String, MutableMap<Int, Int>> {
        val stored = kv.get("mine_$mac")?.let { runCatching { json.decodeFromString(mineSerializer, it) }.getOrNull() }
            ?: return HashMap()
        return stored.mapValuesTo(HashMap()) { it.value.toMutableMap() }
    }

    /** The peers' run-days fetched for [mac] by the last pass. */
    fun loadMine(mac: String): HashMap<String, MutableMap<String, Map<Int, Int>>> {
        val stored = kv.get("others_$mac")?.let { runCatching { json.decodeFromString(othersSerializer, it) }.getOrNull() }
            ?: return HashMap()
        return stored.mapValuesTo(HashMap()) { it.value.toMutableMap() }
    }

    /** Day keys of [mac] changed since the last upload. */
    fun loadDayKeys(mac: String): Set<String> =
        kv.get("days_$mac")?.split(',')?.filter { it.isNotEmpty() }?.toSet() ?: emptySet()

    fun saveDayKeys(mac: String, days: Set<String>) = kv.put("days_$mac", days.joinToString(",").ifEmpty { null })

    fun saveUsageTotals(mac: String, usedMs: Long, updatedAt: Long) = kv.put("usage_$mac", "$usedMs,$updatedAt")

    /** The usage of [mac] the last sync computed, as (used ms, time it counts up to); null before the first. */
    fun range(mac: String): Pair<Long, Long>? = kv.get("usage_$mac")?.split(',')?.takeIf { it.size == 2 }
        ?.let { (used, at) -> used.toLongOrNull()?.let { u -> at.toLongOrNull()?.let { u to it } } }
}
