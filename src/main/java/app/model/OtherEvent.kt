/*
 * Carries any named namespace event that lacks a specific type, along with its JSON arguments.
 */
package app.model

import kotlinx.serialization.json.JsonElement

// Catch-all for any other named event.
internal data class OtherEvent(
    val args: List<JsonElement>,
    val ns: String,
    val name: String
) : NamespaceEvent {
    /**
     * Uses the same three fields that equals compares.
     */
    override fun hashCode(): Int = (ns.hashCode() * 31 + name.hashCode()) * 31 + args.hashCode()

    override fun toString(): String = "Other(ns=$ns, name=$name, args=$args)"
}
