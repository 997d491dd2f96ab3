/*
 * Holds one decoded socket.io event: its namespace, event name, remaining JSON arguments and
 * optional ack id.
 */
package app.model

import kotlinx.serialization.json.JsonElement

// Parsed socket.io event packet.
internal data class EventPacket(
    val ns: String,
    val name: String,
    val args: List<JsonElement>,
    val ackId: Long?
) : Packet {
    override fun toString(): String = "Event(ns=$ns, name=$name, args=$args, ackId=$ackId)"
}
