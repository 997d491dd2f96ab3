package app.model

import app.json.jsonBoolean
import kotlinx.coroutines.flow.StateFlow

// Other names the app's code gives DeviceStateManager's and ClimateState's members.

val DeviceStateManager.readOnlyState: StateFlow<ClimateState> get() = state
val DeviceStateManager.stateFlow: StateFlow<ClimateState> get() = state
val DeviceStateManager.observation: StateFlow<ClimateState> get() = state
val DeviceStateManager.flow: StateFlow<ClimateState> get() = state

fun DeviceStateManager.postMessage(text: String) = showMessage(text)

/** Opens the device channel of every home. */
fun DeviceStateManager.syncDevices() = ensureConnected()

suspend fun DeviceStateManager.refreshDevices() = refresh()

fun DeviceStateManager.isConnected(mac: String) = hasLiveLink(mac)

val ClimateState.observed: List<DeviceRef> get() = allDevices()
val ClimateState.states: Map<String, DeviceState> get() = devices
fun ClimateState.device(mac: String): DeviceRef? = findDevice(mac)

/** True when the unit reports a lock on any of its controls. */
fun ClimateState.isLocked(mac: String): Boolean =
    getDeviceState(mac)?.values?.let { v -> listOf("block_on", "block_off", "block_mode", "block_setpoint").any { jsonBoolean(it, v) == true } } == true

val ClimateState.gateways: List<Installation> get() = installations
val ClimateState.updatedAt: Long get() = lastUpdate

suspend fun DeviceStateManager.loadGateways() = loadDevices()

/** Writes [key] and waits up to [timeoutMs] for the unit to confirm it. */
suspend fun DeviceStateManager.setPropertyAndVerify(mac: String, key: String, value: kotlinx.serialization.json.JsonElement, timeoutMs: Long) =
    sendCommand(mac, key, value, timeoutMs)
