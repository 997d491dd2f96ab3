package app.json

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull

/** The text of [key], or null when it is absent or null. */
fun jsonString(key: String, obj: JsonObject): String? =
    (obj[key] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content

/** The number at [key], or null when it is absent or not a number. */
fun jsonDouble(key: String, obj: JsonObject): Double? = (obj[key] as? JsonPrimitive)?.doubleOrNull

/** The boolean at [key], or null when it is absent or not a boolean. */
fun jsonBoolean(key: String, obj: JsonObject): Boolean? = (obj[key] as? JsonPrimitive)?.booleanOrNull

/** The numbers of the array at [key], truncated to Int; empty when there is none. */
fun jsonInts(key: String, obj: JsonObject): List<Int> =
    (obj[key] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.doubleOrNull?.toInt() }.orEmpty()

/** Turns a plain value into the JSON element sent as a property value. */
object JsonObjectConverter {
    fun convert(value: Any?): JsonElement = when (value) {
        null -> JsonNull
        is JsonElement -> value
        is Boolean -> JsonPrimitive(value)
        is Number -> JsonPrimitive(value)
        else -> JsonPrimitive(value.toString())
    }
}
