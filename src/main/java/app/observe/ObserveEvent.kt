package app.observe

import app.model.DeviceDataEvent
import app.model.DeviceStateManager
import app.model.NamespaceEvent
import kotlinx.coroutines.flow.FlowCollector

/** Takes a channel's events: a unit's pushed values go into [client]'s state; other events are not used. */
internal class ObserveEvent(
    private val repository: DeviceStateManager,
    private val client: DeviceStateManager,
) : FlowCollector<NamespaceEvent> {
    override suspend fun emit(value: NamespaceEvent) {
        if (value is DeviceDataEvent) client.onDeviceData(value)
    }
}
