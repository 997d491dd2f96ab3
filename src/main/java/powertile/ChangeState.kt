package powertile

/** The unit did not take the tap's change; the tile says so for a few seconds after [failedAt]. */
class ChangeState(@JvmField val failedAt: Long) : FilterSelection()
