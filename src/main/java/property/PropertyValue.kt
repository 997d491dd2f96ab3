package property

/** The value of one unit property, as the device channel sends it. */
typealias PropertyValue = kotlinx.serialization.json.JsonElement
