package app.model

// Parsed socket.io connect packet.
internal data class ConnectPacket(val ns: String) : Packet {
    /**
     * String form shows only the namespace, e.g. Connect(ns=/) for the default.
     */
    override fun toString(): String = "Connect(ns=$ns)"
}
