package app.model

// The namespace [ns] is connected.
internal data class NamespaceConnectedEvent(val ns: String) : NamespaceEvent {
    /**
     * Replaces the generated form with a short label, e.g. NamespaceConnected(ns=/).
     */
    override fun toString(): String = "NamespaceConnected(ns=$ns)"
}
