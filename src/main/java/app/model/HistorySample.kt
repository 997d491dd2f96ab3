/*
 * One timestamped sample; null room, set or mode means that reading is absent.
 */
package app.model

data class HistorySample(val ts: Long, val room: Double?, val set: Double?, val mode: Int?, val power: Boolean, val fahrenheit: Boolean)
