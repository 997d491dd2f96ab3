/*
 * Merges newly reported JSON values for one device into a `ClimateState` and returns the new
 * state. It first drops keys it judges stale, using the manager's resync and confirmation records
 * or its sent-command history. It then overwrites the device's values and settles the pending
 * requests for that device. Keys whose reported value matches a pending value are handed back
 * through `confirmed` and reported to the manager.
 */
package app.climate.ui

import app.model.ClimateState
import app.model.DeviceState
import app.model.DeviceStateManager
import kotlinx.serialization.json.JsonObject
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Ref

class StateUpdater private constructor(val kind: Int, val enabled: Boolean, val source: Any?, val payload: Any?, val extra: Any?, val other: Any?) : (Any?) -> Any? {
    /**
     * The only public constructor fixes `kind` at 2, and `invoke` ignores `kind`.
     */
    constructor(device: DeviceStateManager, mac: String, values: JsonObject, enabled: Boolean, confirmed: Ref.ObjectRef<Set<String>>) : this(2, enabled, device, mac, values, confirmed)

    override fun invoke(p0: Any?): Any? {
        when (kind) {
            else -> {
                val manager = source as DeviceStateManager
                val mac = payload as String
                var values = extra as JsonObject
                @Suppress("UNCHECKED_CAST") val confirmed = other as Ref.ObjectRef<Set<String>>
                val s = p0 as ClimateState

                // Taken once, so every key is checked against the same instant.
                val currentTimeMillis = System.currentTimeMillis()

                // Values older than a newer confirmed change (re-sync) or late echoes
                // of earlier commands are dropped from the update.
                val ignored = values.keys.filter { key ->
                    val value = values[key]!!
                    // In this mode a key is dropped only if a confirmed value for it is newer than
                    // the resync request and differs from the incoming one. With no resync
                    // request, nothing is dropped.
                    if (enabled) {
                        val resyncRequestedAt = manager.resyncRequestedAt ?: return@filter false
                        val latest = manager.confirmedValues[
                            DeviceStateManager.keyFor(
                                mac,
                                key,
                            ),
                        ]
                        latest != null && latest.timestamp > resyncRequestedAt && !Intrinsics.areEqual(value, latest.value)
                    } else {
                        // In this mode a key is dropped only when it has a pending entry with a
                        // different value and a matching earlier command exists. For example,
                        // pending 22 requested at 1000, with 20 sent at timestamp 900 and 5 s ago,
                        // means an incoming 20 is dropped. The same command sent 16 s ago would
                        // not count.
                        val devicePending = s.pending[mac] ?: return@filter false
                        val pendingEntry =
                            devicePending[key] ?: return@filter false
                        if (Intrinsics.areEqual(value, pendingEntry.value)) return@filter false

                        val sent = manager.sentCommands[
                            DeviceStateManager.keyFor(
                                mac,
                                key,
                            ),
                        ] ?: emptyList()
                        sent.any {
                            it.timestamp < pendingEntry.requestedAt && currentTimeMillis - it.sentAt < 15000L && Intrinsics.areEqual(
                                it.value,
                                value,
                            )
                        }
                    }
                }
                if (ignored.isNotEmpty()) {
                    val reason = if (enabled) "re-sync requested before a newer confirmed change"
                    else "late echo of an earlier command"
                    manager.updateAction("ignored older value(s) " + ignored.joinToString() + " for " + mac + " (" + reason + ")")
                    // `JsonObject` is read-only, so the remaining keys are copied into a new
                    // object.
                    val remaining = values.toMutableMap()
                    remaining.keys.removeAll(ignored.toSet())
                    values = JsonObject(remaining.toMap())
                }

                val device = s.devices[mac] ?: DeviceState(
                    mac,
                    JsonObject(emptyMap()),
                )
                // Incoming keys replace existing ones and all other stored keys are kept.
                val updatedDevice = DeviceState(device.mac, JsonObject(device.values + values))
                val devicePending = s.pending[mac]
                // Keys absent from the update stay pending, and matching keys are cleared. Keys
                // with a different value stay pending only when `enabled` is true.
                val stillPending = devicePending?.filter { (key, entry) ->
                    val value = values[key]
                    if (value == null) true else if (Intrinsics.areEqual(value, entry.value)) false else enabled
                }
                val confirmedEntries = (devicePending ?: emptyMap()).filter { (key, entry) ->
                    val value = values[key]
                    value != null && Intrinsics.areEqual(value, entry.value)
                }
                val confirmedKeys = confirmedEntries.keys
                // The matched keys are passed out to the caller through the shared `Ref`.
                confirmed.element = confirmedKeys
                for (key in confirmedKeys) {
                    manager.onConfirmed(mac, key, values[key]!!)
                }
                return s.copy(
                    devices = s.devices + (mac to updatedDevice),
                    pending = when {
                        // If the device had no pending map, `pending` is unchanged; if it became
                        // empty, the device's entry is removed.
                        stillPending == null -> s.pending
                        stillPending.isEmpty() -> s.pending - mac
                        else -> s.pending + (mac to stillPending)
                    },
                    lastUpdate = System.currentTimeMillis(),
                )
            }
        }
    }
}
