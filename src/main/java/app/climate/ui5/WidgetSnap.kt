package app.climate.ui5

/**
 * Snapshot of one device's state for the widget. Null readings are left out when drawn.
 */
data class WidgetSnap(
    val mac: String?,
    val name: String,
    val room: Double?,
    val setpoint: Double?,
    val mode: Int?,
    val power: Boolean,
    val online: Boolean,
    val unit: String,
    val signedIn: Boolean,
    /** True while a command is being sent. */
    val sending: Boolean,
    val speed: Int?,
    val speeds: List<Int>,
    /** When this snapshot was saved. */
    val savedAt: Long,
)
