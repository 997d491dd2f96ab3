/*
 * Suspends until the transport's connection-state view shows ConnectedState, then returns that
 * state.
 */
package app.model

import kotlinx.coroutines.flow.first

class MessageCollector(private val client: PollingTransport) {
    suspend fun collect(): ConnectionState = client.connectionStateView.first(FrameFilter())
}
