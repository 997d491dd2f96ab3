package com.solnora.climate.auto

import kotlinx.coroutines.flow.first
import app.model.ConnectedState
import app.model.DeviceState
import kotlinx.coroutines.withTimeoutOrNull
import model.ClimateRepository
import property.PropertyValue

/**
 * The [UnitLink] over [ClimateRepository]: live reads of a unit's state and
 * verified writes of its properties.
 *
 * - [fresh] makes sure we're signed in and have the gateway tree, connects to the
 *   unit, waits up to [connectTimeoutMs] for its link to come up, refreshes a stale
 *   state and then reads the unit's current values.
 * - [apply] writes the proposed keys one by one through
 *   [ClimateRepository.setPropertyAndVerify] and stops at the first key the unit
 *   doesn't confirm.
 * - [release] tears the links down unless [keepLive] still holds them.
 */
class RepoUnitLink(
    private val repo: ClimateRepository,
    private val keepLive: () -> Boolean,
    private val staleMs: Long = 10_000L,
    private val connectTimeoutMs: Long = 15_000L,
) : UnitLink {

    /** Human-readable name of a property key for the failure message. */
    private fun label(key: String): String = when (key) {
        "power" -> "power"
        "mode" -> "the mode"
        "speed_state" -> "the fan"
        else -> "the temperature"
    }

    override suspend fun apply(mac: String, keys: List<Pair<String, PropertyValue>>): ApplyResult {
        val done = mutableListOf<String>()

        for (reading in keys) {
            // A thrown error counts the same as an unconfirmed write, so either one ends the loop.
            val ok = runCatching { repo.setPropertyAndVerify(mac, reading.first, reading.second, 25_000L) }.getOrElse { false }

            if (ok) {
                done += reading.first
            } else {
                // Done lists only the keys confirmed before this one; the keys after it are never
                // sent.
                return ApplyResult(done, reading.first, "the unit didn't confirm ${label(reading.first)}")
            }
        }

        // An empty key list returns an empty done list.
        return ApplyResult(done)
    }

    override suspend fun fresh(mac: String): DeviceState? {
        if (!repo.readOnlyState.value.signedIn) {
            return null
        }

        // Gateways are loaded only when none are known yet, and a failed load yields no snapshot.
        if (repo.readOnlyState.value.gateways.isEmpty() && !repo.loadGateways()) {
            return null
        }

        if (repo.readOnlyState.value.findDevice(mac) == null) {
            return null
        }

        val live = repo.hasLiveLink(mac)
        repo.ensureConnected()

        // Wait until the unit's link reports connected; give up after the timeout.
        withTimeoutOrNull(connectTimeoutMs) {
            repo.readOnlyState.first { state ->
                val link = state.connection[mac]
                // Both the state's link entry and hasLiveLink must agree before reading.
                link == ConnectedState && repo.hasLiveLink(mac)
            }
        } ?: return null

        // Refresh only when the link was already live before ensureConnected and the shared state
        // is older than staleMs, e.g. updatedAt 12 s ago with the default 10 s.
        if (live && System.currentTimeMillis() - repo.readOnlyState.value.updatedAt > staleMs) {
            repo.refresh(mac)
        }

        repo.runWithTimeout(mac)
        return repo.readOnlyState.value.getDeviceState(mac)
    }

    override suspend fun release() {
        if (keepLive()) {
            return
        }

        for (device in repo.readOnlyState.value.allDevices()) {
            repo.runWithTimeout(device.mac)
        }

        // Shut the repository down only when nothing keeps it live and nothing is pending.
        if (!keepLive() && repo.readOnlyState.value.pending.isEmpty()) {
            repo.shutdown()
        }
    }
}
