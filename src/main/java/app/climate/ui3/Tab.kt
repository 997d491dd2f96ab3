package app.climate.ui3

/** The app's top-level tabs, in pager order. */
enum class Tab(val title: String) {
    HOME("Home"),
    SCHEDULES("Schedules"),
    SETTINGS("Settings");

    companion object {
        /** The tabs in ordinal order (IndexHolder maps a pager index back through it). */
        @JvmField
        val ALL: List<Tab> = entries.toList()
    }
}
