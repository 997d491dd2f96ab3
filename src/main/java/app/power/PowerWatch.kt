package app.power

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import powertile.BoostState
import powertile.PowerSession

// A power write seen on the device channel: the power tile shows it as pending ("Turning on…")
// until it is cleared 8 s later, unless the tile's own switch is already in progress.

/** The tile's own switch in progress; a power write seen meanwhile starts nothing. */
typealias PowerLocked = BoostState

fun PowerPending(startedAt: Long): BoostState = BoostState(startedAt, true)

class PowerWatch(private val tracker: PowerSession, private val pending: BoostState) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(8_000)
        if (tracker.status.value === pending) tracker.status.value = null
        tracker.redrawTile()
    }
}
