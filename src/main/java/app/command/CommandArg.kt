package app.command

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

/** The value of a unit write, as the device channel sends it. */
typealias CommandArg = JsonElement

fun CommandArg(value: Number): CommandArg = JsonPrimitive(value)
