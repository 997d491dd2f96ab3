package app.model

import kotlinx.coroutines.withTimeoutOrNull

// Like [DeviceDataFetch], but gives up with null after [timeoutMs].
internal class DeviceDataTimeoutFetch(
    private val timeoutMs: Long,
    private val client: PollingTransport,
    private val mac: String
) {
    suspend fun fetch(): DeviceDataEvent? {
        // Stops waiting after timeoutMs and returns null instead of throwing.
        return withTimeoutOrNull(timeoutMs) {
            (DeviceDataFetch(client, mac)).fetch()
        }
    }
}
