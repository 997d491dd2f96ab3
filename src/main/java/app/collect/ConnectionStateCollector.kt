package app.collect

import app.model.ConnectionState
import app.model.DeviceStateManager
import kotlinx.coroutines.flow.FlowCollector

/** Takes the channel's connection state into [client]'s state, for every unit the channel serves. */
internal class ConnectionStateCollector(
    private val kind: Int,
    private val repository: DeviceStateManager,
    private val client: DeviceStateManager,
) : FlowCollector<ConnectionState> {
    override suspend fun emit(value: ConnectionState) {
        client.dispatch { s -> s.copy(connection = s.allDevices().associate { it.mac to value }) }
    }
}
