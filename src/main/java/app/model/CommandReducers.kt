package app.model

import app.model.DeviceStateManager.Companion.withoutEntry
import kotlinx.serialization.json.JsonElement

/** The cloud acked command [commandId]: its pending entry is marked acked. */
internal class PendingAcknowledger(
    private val mac: String,
    private val property: String,
    private val commandId: Long,
) : (ClimateState) -> ClimateState {
    override fun invoke(s: ClimateState): ClimateState {
        val entry = s.pending[mac]?.get(property)?.takeIf { it.commandId == commandId } ?: return s
        return s.copy(pending = s.pending + (mac to (s.pending[mac]!! + (property to entry.copy(acked = true)))))
    }
}

/** A re-sync read back the value of command [commandId]: it becomes the unit's value and stops pending. */
internal class ConfirmSetpoint(
    private val mac: String,
    private val property: String,
    private val commandId: Long,
    private val processor: DeviceStateManager,
) : (ClimateState) -> ClimateState {
    override fun invoke(s: ClimateState): ClimateState {
        val entry = s.pending[mac]?.get(property)?.takeIf { it.commandId == commandId } ?: return s
        return settle(s, processor, mac, property, entry.value)
    }
}

/** Command [commandId] was acked but no reading came back: the sent [value] is kept as the unit's. */
internal class KeepAckedValue(
    private val mac: String,
    private val property: String,
    private val commandId: Long,
    private val processor: DeviceStateManager,
    private val value: JsonElement,
) : (ClimateState) -> ClimateState {
    override fun invoke(s: ClimateState): ClimateState {
        if (s.pending[mac]?.get(property)?.commandId != commandId) return s
        return settle(s, processor, mac, property, value)
    }
}

private fun settle(s: ClimateState, processor: DeviceStateManager, mac: String, property: String, value: JsonElement): ClimateState {
    processor.onConfirmed(mac, property, value)
    val device = s.devices[mac]?.withProperty(property, value)
    return s.copy(
        pending = s.pending.withoutEntry(mac, property),
        devices = if (device == null) s.devices else s.devices + (mac to device),
    )
}
