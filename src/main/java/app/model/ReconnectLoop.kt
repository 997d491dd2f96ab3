/*
 * Keeps the polling session alive by posting a framed ping after every ping interval, with a fresh
 * token for each write.
 */
package app.model

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Sends a socket.io ping packet ("2") every [Handshake.pingInterval] while the scope is active.
 */
internal class ReconnectLoop(private val config: Handshake, private val client: PollingTransport) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (!scope.isActive) return
        // The first ping waits one full interval.
        delay(config.pingInterval.toLong())

            while (true) {
                // Frames the ping as "1:2" for the polling body.
                val pingPacket = SocketPacketCodec.joinPayloads(listOf("2"))
                val writeToken = client.tokenProvider()
                client.postPacket(config.sid, pingPacket, writeToken)
                // Activity is checked after each post.
                if (!scope.isActive) return
                delay(config.pingInterval.toLong())
        }
    }
}
