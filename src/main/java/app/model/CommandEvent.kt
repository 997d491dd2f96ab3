package app.model

/** A command sent to the unit [mac]: [command] is the property written. */
data class CommandEvent(val mac: String, val command: String)
