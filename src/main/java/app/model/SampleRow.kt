package app.model

/** One recorded state of a unit in the `samples` table; room and setpoint are in the unit's own scale. */
data class SampleRow(
    val id: Long = 0,
    val mac: String,
    val ts: Long,
    val room: Double?,
    val setpoint: Double?,
    val mode: Int?,
    val power: Boolean,
    val speed: Int?,
    val fahrenheit: Boolean,
    val origin: String,
)
