package app.model

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.serialization.json.JsonElement

/**
 * The waiter starts before the resync, so its timeout also covers the resync.
 */
internal class AckResponseFetch(
    private val session: DeviceStateManager,
    private val client: PollingTransport,
    private val key: String,
    private val timeoutMs: Long,
    private val mac: String
) {
    /**
     * Starts waiting for the next full device data of [mac], then stores a new request number in the
     * session and cancels the pending session while polling is active. Returns the [key] value of the
     * received data, or null on timeout; the stored request number is cleared again when done.
     */
    suspend operator fun invoke(scope: CoroutineScope): JsonElement? = scope.async { DeviceDataTimeoutFetch(timeoutMs, client, mac).fetch() }
    .let { job ->
            try {
                // Each call stores a new, increasing number from the shared counter.
                session.resyncRequestedAt = session.requestCounter.incrementAndGet()
                // The pending session is cancelled only while a polling job is active.
                client.pollHandle?.takeIf { it.isActive }?.let { client.pendingSession?.cancel(ResyncException("resync requested")) }
                (job.await() as DeviceDataEvent?)?.data?.get(key)
            } finally {
                // Cleared in finally, so a timeout or cancellation also resets it.
                session.resyncRequestedAt = null
            }
        }
}
