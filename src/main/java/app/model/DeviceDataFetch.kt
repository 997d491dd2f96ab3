package app.model

import kotlinx.coroutines.flow.first

/**
 * Waits for the first full device data event for [mac] on the client's event flow.
 */
internal class DeviceDataFetch(
    private val client: PollingTransport,
    private val mac: String
) {
    /**
     * Suspends until a match arrives; the cast holds because the filter accepts only
     * DeviceDataEvent.
     */
    suspend fun fetch(): DeviceDataEvent =
        client.eventsView.first(DeviceDataFilter(mac)::invoke) as DeviceDataEvent
}
