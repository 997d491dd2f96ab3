package app.climate.ui3

/**
 * Editor action that carries only the device mac it refers to.
 */
data class History(
    val mac: String
) : EditorAction
