package app.model

/** A decoded Socket.IO packet. */
sealed interface Packet

/** What a session reports on its event flow. */
sealed interface NamespaceEvent
