package app.model

/** What the unit is doing, as far as the readings tell. */
enum class LoadStatus { IDLE, OFF, RUNNING }

/** Whether the unit is blowing. */
enum class RunState { ON, OFF, UNKNOWN }

/** The run estimate shown for a unit ("Probably cooling", "Idle?"). */
data class RunEstimate(
    @JvmField val status: LoadStatus,
    @JvmField val label: String,
    @JvmField val shortLabel: String,
    @JvmField val paused: Boolean,
    @JvmField val heating: Boolean,
) {
    /** Running blows and idle does not; a unit that is off says nothing about it. */
    val run: RunState
        get() = when (status) {
            LoadStatus.RUNNING -> RunState.ON
            LoadStatus.IDLE -> RunState.OFF
            LoadStatus.OFF -> RunState.UNKNOWN
        }
}
