package app.model

/**
 * parseKind returns MANUAL when kind is not an LearnEventKind name, because valueOf throws.
 */
data class AnswerRow(
    val id: Long,
    val mac: String,
    val ts: Long,
    val running: Boolean,
    val kind: String,
    val room: Double,
    val setpoint: Double,
    val mode: Int,
    val fahrenheit: Boolean,
    val roomC: Double,
    val setC: Double,
    val deltaC: Double,
) { fun parseKind(): LearnEventKind = runCatching { LearnEventKind.valueOf(kind) }.getOrDefault(LearnEventKind.MANUAL) }
