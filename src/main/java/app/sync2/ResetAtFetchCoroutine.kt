package app.sync2

import app.model.ClimateState
import kotlinx.coroutines.flow.first

// Suspends until the device state passes the check, then hands that state back.
internal class ResetAtFetchCoroutine(private val owner: SyncManager) { suspend fun run(): ClimateState = owner.container.devices.flow.first { it.signedIn } }
