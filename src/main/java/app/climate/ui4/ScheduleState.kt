package app.climate.ui4

/** The span of the history chart: a day, a week or a month back from now. */
enum class ScheduleState(val label: String, val millis: Long) {
    DAY("Day", 24L * 60 * 60 * 1000),
    WEEK("Week", 7L * 24 * 60 * 60 * 1000),
    MONTH("Month", 30L * 24 * 60 * 60 * 1000),
}
