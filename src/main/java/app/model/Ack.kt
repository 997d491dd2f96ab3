package app.model

import kotlinx.serialization.json.JsonElement

/** A Socket.IO ack: namespace, ack id and arguments. */
data class Ack(val ns: String, val ackId: Long, val args: List<JsonElement>) : Packet
