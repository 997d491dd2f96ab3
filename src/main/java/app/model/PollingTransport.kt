package app.model

import app.json.jsonDouble
import app.json.jsonString
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.net.ProtocolException
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.coroutineContext
import kotlin.random.Random

/**
 * Engine.IO v3 client over **HTTP long-polling** with socket.io acks.
 *
 * [maintainConnection] handshakes, runs the session and reconnects with
 * jittered exponential backoff; a lost session (HTTP 400) or a requested
 * resync re-handshakes at once, and a rejected token ends the loop.
 *
 * Wire format (polling transport):
 *   poll : GET  url?EIO=3&transport=polling&t=<ts>&sid=<sid>
 *   post : POST url?EIO=3&transport=polling&t=<ts>&sid=<sid>
 */
class PollingTransport(
    internal val httpClient: OkHttpClient,
    private val url: String,
    internal val namespaces: List<String>,
    internal val tokenProvider: suspend () -> String,
    internal val tokenRefresher: suspend (String) -> String,
    internal val logger: (String) -> Unit,
) {
    internal val _connectionState = MutableStateFlow<ConnectionState>(IdleState)
    val connectionStateView: StateFlow<ConnectionState> = _connectionState

    /**
     * Emitters never suspend: once 256 events are buffered, the oldest is dropped for a slow
     * collector.
     */
    internal val events = MutableSharedFlow<NamespaceEvent>(
            extraBufferCapacity = 256,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
        )
    val eventsView: SharedFlow<NamespaceEvent> = events

    // The active session: the poll job and the sid are set while connected and
    // cleared on disconnect or transport loss; the Mutex serialises POSTs.
    internal var pollHandle: Job? = null
    @Volatile internal var pendingSession: Job? = null
    @Volatile private var sessionJob: Job? = null
    @Volatile internal var sid: String? = null
    /**
     * The counter makes two requests in the same millisecond differ, for example "rs-0" and "rs-1"
     * at time 1000.
     */
    private var t = 0L
    private val sendMutex = Mutex()
    private val formType = "text/plain;charset=UTF-8".toMediaType()

    // Requests waiting for their ack, keyed by ack id.
    internal val pendingAcks = ConcurrentHashMap<Long, CompletableDeferred<List<JsonElement>>>()
    private val ackSeq = AtomicLong(0L)

    /** Opens a session: GETs the OPEN packet (refreshing the token once on 401) and reads sid and ping timings. */
    internal suspend fun handshake(): Handshake {
        var token = tokenProvider()
        var response =
            httpClient.sendRequest(buildPollRequest("EIO=3&transport=polling&t=${nextRequestId()}", token),
            )
        // Only one refresh is attempted; a second 401 with the new token ends the loop through
        // UnauthorizedException.
        if (response.code == 401) {
            token = tokenRefresher(token)
            response =
                httpClient.sendRequest(buildPollRequest("EIO=3&transport=polling&t=${nextRequestId()}", token),
                )
        }
        if (response.code == 401) throw UnauthorizedException()
        if (response.code !in 200..299) {
            throw EngineIoException("Handshake HTTP ${response.code}", statusCode = response.code)
        }

        val payloads = SocketPacketCodec.parsePayloads(response.body)
        // An empty payload list makes first() throw, which maintainConnection handles through the
        // general backoff branch.
        val open = payloads.first()
        if (!open.startsWith("0", ignoreCase = false)) {
            throw ProtocolException("expected OPEN packet, got '${open.take(20)}'")
        }
        val openJson = SocketPacketCodec.json.decodeFromString(JsonElement.serializer(), open.substring(1)).jsonObject
        val newSid = jsonString("sid", openJson) ?: throw ProtocolException("no sid")
        // Defaults apply when the OPEN packet omits a field; fractional values are truncated by
        // toLong().
        val serverPingIntervalMs = jsonDouble("pingInterval", openJson)?.toLong() ?: 25000L
        val serverPingTimeoutMs = jsonDouble("pingTimeout", openJson)?.toLong() ?: 60000L

        return Handshake(
            sid = newSid,
            pingInterval = serverPingIntervalMs,
            pingTimeout = serverPingTimeoutMs,
        )
    }

    /**
     * The connection-maintenance loop — reconnects with jittered exponential
     * backoff whenever the transport drops, until the calling coroutine is
     * cancelled or the token is rejected.
     */
    @Suppress("LoopWithTooManyJumpStatements")
    suspend fun maintainConnection() {
        var reconnectionLaps = 0
        while (coroutineContext.isActive) {
            try {
                // Only the first attempt shows the offline state; later laps keep the current one.
                _connectionState.value = if (reconnectionLaps == 0) OfflineState else _connectionState.value
                // The lap count resets only after a handshake succeeds, so failed handshakes keep
                // growing the backoff.
                runInScope { reconnectionLaps = 0 }
            } catch (e: CancellationException) {
                // Only a resync request while still active re-handshakes; any other cancellation ends the loop.
                if (e !is ResyncException || !coroutineContext.isActive) throw e
                logger("resync: re-handshaking for a fresh full state")
                sid = null
                _connectionState.value = OfflineState
            } catch (e: UnauthorizedException) {
                // Auth gives up (no use retrying blindly).
                _connectionState.value = Failed(e.message ?: "Sign in again")
                return
            } catch (lost: BadRequestException) {
                // The server lost the session: drop it and re-handshake without backoff.
                logger("session lost: ${lost.message}; re-handshaking")
                sid = null
                _connectionState.value = OfflineState
                // Session loss does not touch the lap count, so repeated losses never escalate the
                // delay beyond this pause.
                delay(250) // avoid a tight loop if the server keeps dropping us
            } catch (e: Exception) {
                sid = null

                // Jittered exponential backoff (capped at 60s): random in [0.5x..1x] of the step.
                val step = minOf(60000L, (1L shl minOf(reconnectionLaps++, 6)) * 1000L) / 2
                // Random.nextLong(step + 1) is in [0, step], so the delay is in [step, 2*step]:
                // 500..1000 ms at first, capped at 30000..60000 ms.
                val delayMs = Random.nextLong(step + 1) + step
                logger(
                    "socket error (${e.javaClass.simpleName}: ${e.message}); retry #$reconnectionLaps in ${delayMs}ms",
                )
                _connectionState.value =
                    Retrying(
                        reason = e.message ?: e.javaClass.simpleName,
                        inMs = delayMs,
                        attempt = reconnectionLaps,
                    )
                delay(delayMs)
            }
        }
    }

    /**
     * Tear down the connection: stop polling, go back to idle and, if a
     * session was open, send the Engine.IO close packet. Safe to call
     * multiple times.
     */
    suspend fun disconnect() {
        // Read and clear before cancelling, so a repeated call finds both null and returns without
        // posting a second close.
        val handle = pollHandle
        pollHandle = null
        val currentSid = sid
        sid = null

        handle?.cancel()

        _connectionState.value = IdleState

        // Without a sid there is nothing to close server-side.
        if (currentSid == null) return
        // The close is best effort; any failure is ignored.
        runCatching {
            val close = SocketPacketCodec.joinPayloads(listOf("1"))
            // Fetching the token inside runCatching means a token failure is ignored too.
            val tokenToUse = tokenProvider()
            postPacket(currentSid, close, tokenToUse)
        }
    }

    /**
     * Posts an event with a fresh ack id. Returns the ack id together with
     * the deferred that receives the ack. Throws when not connected or when
     * the POST fails.
     */
    suspend fun sendRequest(namespace: String, eventName: String, args: JsonObject): Pair<Long, CompletableDeferred<List<JsonElement>>> {
        val currentSid = sid ?: throw EngineIoException("Not connected yet")
        // Both a sid and the connected state are required; the sid alone can outlive a dropped
        // connection.
        if (_connectionState.value != ConnectedState) {
            throw EngineIoException("Not connected yet")
        }

        // Ack ids start at 0 and only grow, so an id is never reused within one instance.
        val ackId = ackSeq.getAndIncrement()
        val ackDeferred = CompletableDeferred<List<JsonElement>>()
        // The deferred is registered before posting, and every failure path below removes it, so
        // entries stay only for requests that were actually sent.
        pendingAcks[ackId] = ackDeferred

        val packet: String
        val tokenToUse: String
        try {
            packet = SocketPacketCodec.joinPayloads(listOf(SocketPacketCodec.encodeEvent(namespace, eventName, args, ackId)))
            tokenToUse = tokenProvider()
        } catch (e: Exception) {
            pendingAcks.remove(ackId)
            throw e
        }

        try {
            // A POST failure is thrown to this caller; it does not end the session loop.
            postPacket(currentSid, packet, tokenToUse)
        } catch (failure: Exception) {
            pendingAcks.remove(ackId)
            throw failure
        }

        return Pair(ackId, ackDeferred)
    }

    internal fun buildPollRequest(query: String, token: String): Request =
        Request.Builder()
            .url("$url?$query")
            .header("Authorization", "Bearer $token")
            .header("User-Agent", "Climate/1.1 (Android)")
            .method("GET", null)
            .build()

    /**
     * Send a packet payload string via HTTP POST. Throws
     * [BadRequestException] on 400 and [EngineIoException] on any other
     * non-2xx response.
     *
     * Serialised with a Mutex so concurrent callers don't interleave bytes on
     * the wire.
     */
    internal suspend fun postPacket(currentSid: String, packet: String, token: String): Unit =
        sendMutex.withLock {
            val request =
                Request.Builder()
                    .url("$url?EIO=3&transport=polling&t=${nextRequestId()}&sid=$currentSid")
                    .header("Authorization", "Bearer $token")
                    .header("User-Agent", "Climate/1.1 (Android)")
                    .post(packet.toRequestBody(formType))
                    .build()
            val response = httpClient.sendRequest(request)
            when {
                // A 400 means the server lost the session.
                response.code == 400 -> throw BadRequestException(response.body.take(80))
                // Any other non-2xx carries its status code in the exception.
                response.code !in 200..299 -> throw EngineIoException("POST HTTP ${response.code}", statusCode = response.code)
            }
        }

    /** Runs one session: handshakes, reports the connection and polls until the session drops or is cancelled. */
    private suspend fun runInScope(onConnected: () -> Unit) {
        // If the poll child throws, coroutineScope cancels and rethrows it from here, so a poll
        // 400 or HTTP error reaches the catch branches in maintainConnection.
        coroutineScope {
            // Kept so disconnect can cancel the session.
            pollHandle = coroutineContext[Job]
            PollLoop(this@PollingTransport, onConnected).run(this)
        }
    }

    /** Cache-busting `t` value: the current time in base 36 plus a running counter. */
    internal fun nextRequestId(): String = "${System.currentTimeMillis().toString(36)}-${synchronized(this) { t++ }}"
}
