package powertile

/** A tap at [startedAt] that asked the unit to switch on ([turningOn]) or off. */
class BoostState(@JvmField val startedAt: Long, @JvmField val turningOn: Boolean) : FilterSelection()
