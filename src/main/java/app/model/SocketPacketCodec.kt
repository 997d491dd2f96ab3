/*
 * Converts between socket.io long-polling bodies and packets. parsePayloads splits a response body
 * into frames, and decodePacket turns each frame into a Packet. In the other direction,
 * encodeEvent builds outgoing event text and joinPayloads wraps packets in length-prefixed frames.
 * The shared Json instance parses event and ack arrays, and malformed framing or unknown packet
 * types raise ProtocolException.
 */
package app.model

import java.net.ProtocolException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Socket.IO polling wire format: the length-prefixed payload framing and the packet envelopes. */
internal object SocketPacketCodec {

    val json: Json = Json { ignoreUnknownKeys = true }

    /** Splits a polling response body into its inner packets. The framing is
     * `<char-length>:<payload>` repeated; NUL, 0x01 and whitespace characters between frames
     * are skipped. */
    fun parsePayloads(body: String): List<String> {
        val packets = mutableListOf<String>()
        var index = 0
        while (index < body.length) {
            val c = body[index]
            if (c == '\u0001' || c == '\u0000' || c.isWhitespace()) {
                index += 1
                continue
            }
            // For "3:abc1:x" the first colon is at 1, so length 3 reads "abc" from index 2, and
            // index moves to 5 to read "x" next.
            val colon = body.indexOf(':', index)
            if (colon < 0) throw ProtocolException("missing ':' at $index")
            // The length counts UTF-16 chars, not bytes, and a non-numeric prefix throws.
            val length = body.substring(index, colon).toIntOrNull()
                ?: throw ProtocolException("bad length '${body.substring(index, colon)}'")
            val start = colon + 1
            val end = start + length
            // A length running past the end of the body is rejected instead of yielding a short
            // packet.
            if (end > body.length) throw ProtocolException("truncated packet: need $length chars at $start, have ${body.length - start}")
            packets += body.substring(start, end)
            index = end
        }
        return packets
    }

    /** Joins several already-encoded packets into a single length-prefixed poll body. */
    fun joinPayloads(packets: List<String>): String =
        buildString {
            for (packet in packets) {
                // The prefix is the char length, matching what parsePayloads reads back.
                append(packet.length)
                append(':')
                append(packet)
            }
        }

    /** Encodes a `42` event packet carrying `[name, payload]`, with the optional ack id. */
    fun encodeEvent(ns: String, name: String, payload: JsonObject, ackId: Long?): String {
        val ackText = ackId?.toString() ?: ""
        val jarr = JsonArray(listOf(JsonPrimitive(name), payload))
        // For ns "/a", name "x", payload {} and ack 7 this yields 42/a,7["x",{}]; with no ack id
        // the digits are simply absent.
        val str = "42$ns,$ackText$jarr"
        return str
    }

    /** Parses one inner long-poll packet into a [Packet]. */
    fun decodePacket(packet: String): Packet {
        if (packet.isEmpty()) throw ProtocolException("empty socket.io packet")
        val type = packet[0]
        var pos = 1
        var namespace = "/"
        // A namespace is read only when '/' directly follows the type char; otherwise it stays "/"
        // and nothing is consumed.
        if (pos < packet.length && packet[pos] == '/') {
            val comma = packet.indexOf(',', pos)
            if (comma < 0) {
                namespace = packet.substring(pos)
                pos = packet.length
            } else {
                namespace = packet.substring(pos, comma)
                pos = comma + 1
            }
        }
        val ackStart = pos
        // Leading digits after the namespace form the ack id, so "2/chat,5["m"]" gives ns /chat,
        // ack 5 and data ["m"].
        while (pos < packet.length && packet[pos].isDigit()) pos++
        val ackId = if (pos > ackStart) packet.substring(ackStart, pos).toLong() else null
        val data = packet.substring(pos)
        return when (type) {
            '2' -> {
                val arr = json.decodeFromString(JsonElement.serializer(), data)
                if (arr !is JsonArray)
                    throw ProtocolException("event without array")
                // The first array element must be a primitive event name; the remaining elements
                // become args.
                val ack = arr.first()
                val name = (ack as? JsonPrimitive)?.content ?: throw ProtocolException("event without name")
                val args = arr.drop(1)
                val eventPacket = EventPacket(namespace, name, args, ackId)
                eventPacket
            }
            '3' -> {
                // An ack frame without digits gets id -1.
                val finalAck = ackId ?: -1L
                // A body that is not a JSON array is treated as an empty ack.
                val arr = runCatching { json.decodeFromString(JsonElement.serializer(), data) as? JsonArray }
                    .getOrNull() ?: JsonArray(emptyList())
                val birdJson = arr.toList()
                val ack = Ack(namespace, finalAck, birdJson)
                ack
            }
            '0' -> {
                val connectPacket = ConnectPacket(namespace)
                connectPacket
            }
            '1' -> {
                val disconnectPacket = DisconnectPacket(namespace)
                disconnectPacket
            }
            '4' -> {
                // Error data only has surrounding double quotes stripped; it is not JSON-decoded.
                val errPacket = ErrorPacket(namespace, data.trim('\"'))
                errPacket
            }
            else -> throw ProtocolException("unknown socket.io type '${type}'")
        }
    }
}
