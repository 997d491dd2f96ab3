package app.climate.ui3

/** A screen opened on top of the tabs; the last route of the stack is the one shown. */
sealed interface Route {
    /** The preset editor. */
    data object Presets : Route

    /** Outside temperature and rules; temperatures are shown with [degreeSuffix]. */
    data class Outside(val degreeSuffix: String) : Route

    /** The homes and their units. */
    data object Installations : Route
}

/** Another name for the routes of the editors ([EditSchedule]) and of a unit's history ([History]). */
typealias EditorAction = Route
