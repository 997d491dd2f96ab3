package app.model

// Parsed socket.io disconnect packet.
internal data class DisconnectPacket(val ns: String) : Packet {
    /**
     * Namespace is "/" when the decoded packet named none.
     */
    override fun toString(): String = "Disconnect(ns=$ns)"
}
