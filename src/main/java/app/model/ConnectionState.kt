package app.model

/** State of one device channel, as the connection badge shows it. */
sealed interface ConnectionState

/** Every namespace of the session is connected. */
data object ConnectedState : ConnectionState

/** Not started, or torn down. */
data object IdleState : ConnectionState

/** Handshaking, or the session was lost and is being opened again. */
data object OfflineState : ConnectionState
