package app.model

// Parsed socket.io error packet.
internal data class ErrorPacket(val ns: String, val data: String) : Packet {
    /**
     * Keeps the field order: namespace first, then the error text.
     */
    override fun toString(): String = "Error(ns=$ns, data=$data)"
}
