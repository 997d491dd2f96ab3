package powertile

/**
 * What the power tile is waiting for after a tap: a [BoostState] while the unit is asked to
 * switch, a [ChangeState] when it did not; null when nothing is pending.
 */
sealed class FilterSelection
