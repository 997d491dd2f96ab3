/*
 * Runs one Socket.IO session over Engine.IO v3 long polling: a handshake, one combined connect
 * post for every configured namespace, then a loop that polls and dispatches each frame. State is
 * shared through the PollingTransport, which receives the session job and sid, emitted events,
 * completed acks and the connection state. A reconnect coroutine runs beside the loop and is
 * cancelled however the loop ends. Bad status codes, a server close, a namespace disconnect and
 * socket errors all end the session by throwing.
 */
package app.model

import app.json.jsonString as stringField
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

class PollLoop(
    private val client: PollingTransport,
    private val onConnected: () -> Unit
) {
    /**
     * Returns normally only once the scope is no longer active, and every failure path throws.
     */
    suspend fun run(scope: CoroutineScope) {
        val pollJob = scope.coroutineContext[Job]
        // Stores this scope's Job, which is null if the scope has none.
        client.pendingSession = pollJob
        val session = client.handshake()
        client.sid = session.sid
        client.logger("handshake sid=${session.sid.take(6)}… ping=${session.pingInterval}")
        // Each namespace becomes "40<ns>,", an Engine.IO message '4' that carries a Socket.IO
        // connect '0'.
        val payloads = SocketPacketCodec.joinPayloads(client.namespaces.map { "40$it," })
        val poller = client.tokenProvider()
        client.postPacket(session.sid, payloads, poller)
        val reconnectJob = scope.launch { ReconnectLoop(session, client)(this) }
        val acked = mutableSetOf<String>()
        // A set's add returns true only for a new MAC, so DeviceDataEvent's flag is true only on
        // that MAC's first data in this session.
        val reported = mutableSetOf<String>()
        try {
            while (scope.isActive) {
                val token = client.tokenProvider()
                val started = System.currentTimeMillis()
                // Each poll carries a fresh request id in t and the sid from the handshake.
                val query = "EIO=3&transport=polling&t=${client.nextRequestId()}&sid=${session.sid}"
                val resp = client.httpClient.sendRequest(client.buildPollRequest(query, token))
                client.logger("poll ${resp.code} in ${System.currentTimeMillis() - started}ms: ${resp.body.take(140)}")
                when (resp.code) {
                    // The 400 and 401 cases match before the range check. A 401 first refreshes
                    // the token it was sent with.
                    400 -> throw BadRequestException(resp.body.take(80))
                    401 -> { client.tokenRefresher(token); throw BadRequestException("token expired") }
                    !in 200..299 -> throw EngineIoException("Poll HTTP ${resp.code}", resp.code)
                }
                for (frame in SocketPacketCodec.parsePayloads(resp.body)) {
                    // An empty frame has no first character and falls to the else branch, which
                    // only logs it. Pong '3', noop '6' and open '0' are ignored.
                    when (frame.firstOrNull()) {
                        '3', '6', '0' -> {}
                        '1' -> throw BadRequestException("server closed")
                        // Engine ping: answer with a pong
                        '2' -> client.postPacket(session.sid, SocketPacketCodec.joinPayloads(listOf("3")), token)
                        '4' -> {
                            // A packet that fails to decode becomes null and is only logged, so
                            // one bad frame does not end the session.
                            val packet = runCatching { SocketPacketCodec.decodePacket(frame.substring(1)) }
                                .getOrNull()
                            // An Ack completes and removes its pending entry, and an unknown ack
                            // id is ignored.
                            when (packet) {
                                null -> client.logger("bad packet ${frame.take(60)}")
                                is ConnectPacket -> if (packet.ns != "/") {
                                    acked += packet.ns; client.events.emit(NamespaceConnectedEvent(packet.ns))
                                    // ConnectedState is set once every configured namespace has
                                    // sent a connect. The root "/" is never counted.
                                    if (acked.containsAll(client.namespaces)) { client._connectionState.value = ConnectedState; onConnected() }
                                }
                                is EventPacket -> if (packet.name == "device-data") {
                                    // The event is emitted only when its first argument is an
                                    // object with a "mac" string and a "data" object, and
                                    // otherwise it is dropped without a log.
                                    val item = packet.args.firstOrNull() as? JsonObject
                                    val mac = item?.let { stringField("mac", it) }
                                    val data = item?.get("data") as? JsonObject
                                    if (mac != null && data != null) client.events.emit(
                                        DeviceDataEvent(
                                            packet.ns,
                                            mac,
                                            data,
                                            reported.add(mac)
                                        )
                                    )
                                } else client.events.emit(OtherEvent(packet.args, packet.ns, packet.name))
                                is Ack -> client.pendingAcks.remove(packet.ackId)
                                    ?.complete(packet.args)
                                is DisconnectPacket -> if (packet.ns in client.namespaces) {
                                    // A disconnect for a namespace outside the configured list is
                                    // ignored.
                                    throw BadRequestException("namespace ${packet.ns} disconnected")
                                }
                                is ErrorPacket -> {
                                    // An "auth" or "token" error, in any letter case, refreshes
                                    // the token before the error ends the loop.
                                    if (packet.data.equals("auth", ignoreCase = true) || packet.data.equals("token", ignoreCase = true)) { client.tokenRefresher(token) }
                                    throw EngineIoException("Socket error: ${packet.data}")
                                }
                            }
                        }
                        else -> client.logger("unknown engine packet ${frame.take(40)}")
                    }
                }
            }
        } finally {
            // Cancelling here on every exit, normal or thrown, keeps the reconnect coroutine from
            // outliving this session.
            reconnectJob.cancel()
        }
    }
}
