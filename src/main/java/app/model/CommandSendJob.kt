package app.model

import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** One user command: send it, then confirm it through the ack, the echo or a read-only re-sync. */
internal class CommandSendJob(
    private val device: Installation?,
    private val processor: DeviceStateManager,
    private val property: String,
    private val value: JsonElement,
    private val commandId: Long,
    private val mac: String,
) {
    suspend fun run() {
        val t0 = System.currentTimeMillis()
        // Only failures while sending are turned into an event; the confirmation steps below are not caught.
        val sent =
            try {
                val connection =
                    device?.let { processor.workersByMac[it.id] } ?: throw ApiException("Not connected")
                // The session wait is capped at 8 s, and a timeout becomes an ApiException so the
                // user gets the cloud message.
                withTimeoutOrNull(8_000L) { MessageCollector(connection).collect() }
                    ?: throw ApiException("Can't reach DKN Cloud")

                // The device is non-null here, because a null device already threw "Not connected"
                // above.
                val path = processor.buildPath(device!!.id)
                val future =
                    connection.sendRequest(
                        path,
                        "create-machine-event",
                        buildJsonObject {
                            put("mac", mac)
                            put("property", property)
                            put("value", value)
                        },
                    )
                processor.updateAction(
                    "sent $property=$value (cmd $commandId, ack id ${future.first})",
                )
                // future.first is the ack id, and future.second is the reply being awaited.
                connection to future
            } catch (t: Exception) {
                // Cancellation is rethrown so that stopping the coroutine is not reported as a
                // failed command.
                if (t is CancellationException) throw t
                val what = when (t) {
                    is ApiException -> t.message ?: "Something went wrong"
                    is UnknownHostException -> "No internet connection"
                    is SocketTimeoutException -> "DKN Cloud is not responding"
                    is IOException -> "Network problem: " + (t.message ?: "connection lost")
                    else -> t.message ?: t.javaClass.simpleName
                }
                processor.emitChangedEvent(mac, property, commandId, what)
                return
            }
        val connection = sent.first
        val ack = sent.second.first
        val awaitedAck = sent.second.second

        // A null reply here means the ack timed out after 3 s, not that it came back empty.
        val ackReply = withTimeoutOrNull(3_000L) { awaitedAck.await() }
        if (ackReply == null) {
            // No ack in time: drop the pending request.
            connection.pendingAcks.remove(ack)
        }
        val acked = ackReply != null && isAckOk(ackReply)
        if (!acked) {
            if (ackReply != null) {
                processor.updateAction(
                    "ack for cmd $commandId carried an error: $ackReply",
                )
            }
            // Wait for the echo for whatever is left of the 5 s window.
            val echoLeft = 5_000L - (System.currentTimeMillis() - t0)
            // If the window is already spent, there is no echo wait and the job goes straight to
            // re-sync.
            if (echoLeft > 0) {
                if (processor.requestWithTimeout(mac, property, commandId, echoLeft)) {
                    processor.updateAction("echo confirmed cmd $commandId")
                    return
                }
            }
        } else {
            // Acked: verify quietly after a delay.
            processor.dispatch(PendingAcknowledger(mac, property, commandId))
            processor.updateAction(
                "ack for cmd $commandId in ${System.currentTimeMillis() - t0} ms; " +
                    "verifying silently in 4000 ms",
            )
            delay(4_000L)
        }

        // Read the value back from the unit a couple of times before giving up.
        var gotProbe = false
        // There are at most two probes, the second 3 s after the first, and each can wait up to 8
        // s.
        repeat(2) { attempt ->
            if (attempt == 1) delay(3_000L)
            // Stop once this command is no longer current for the property.
            if (!processor.isValueCurrent(mac, property, commandId)) return
            processor.updateAction("${if (acked) "background check" else "no echo"} for cmd $commandId; read-only re-sync #${attempt + 1}")
            val probeValue = processor.sendCommand(connection, mac, property, 8_000L)
            if (probeValue != null) gotProbe = true
            // The probe itself can make the command no longer current.
            if (!processor.isValueCurrent(mac, property, commandId)) {
                processor.updateAction("re-sync confirmed cmd $commandId")
                return
            }
            // A reply that matches the sent value confirms it even while it is still current.
            if (probeValue != null && sameValue(probeValue, value)) {
                processor.dispatch(ConfirmSetpoint(mac, property, commandId, processor))
                processor.updateAction("re-sync confirmed cmd $commandId")
                return
            }
        }
        // Acked but no reading ever came back: keep the value.
        if (acked && !gotProbe) {
            processor.dispatch(KeepAckedValue(mac, property, commandId, processor, value))
            processor.updateAction("cmd $commandId: acked, check unavailable; kept")
            return
        }
        // For setpoints, name the value the unit is actually at.
        val probedValue =
            processor.state.value.devices[mac]
                ?.values
                ?.get(property)
        var echoNote = ""
        if (probedValue != null && property.contains("setpoint")) {
            // A non-numeric value is shown raw. 22.0 shows as "22°" and 22.5 as "22.5°".
            val option = (probedValue as? JsonPrimitive)?.content?.toDoubleOrNull()
            val shown =
                if (option == null) {
                    probedValue.toString()
                } else if (option % 1.0 == 0.0) {
                    "${option.toInt()}°"
                } else {
                    "$option°"
                }
            echoNote = " (it's at $shown)"
        }
        processor.emitChangedEvent(
            mac,
            property,
            commandId,
            "The unit didn't take the change$echoNote",
        )
    }

    /** A set ack carries `{ error: false }` on success. A string reply starting with "error" or "fail", or an
     * error field that isn't "false", counts as a failure; anything else does not. */
    private fun isAckOk(replies: List<JsonElement>): Boolean {
        // An empty reply list counts as success.
        val reply = replies.firstOrNull() ?: return true
        if (reply !is JsonObject) {
            // Numbers, booleans and arrays are never treated as failures.
            val text = (reply as? JsonPrimitive)?.takeIf { it.isString }?.content
            return text == null || !(
                text.startsWith("error", ignoreCase = true) ||
                    text.startsWith("fail", ignoreCase = true)
            )
        }
        // Any of the three keys can fail the ack. {"error": 0} fails because its content is "0",
        // not "false".
        return listOf("error", "err", "errors").all { key ->
            val field = reply[key]
            field == null || field is JsonNull || (field as? JsonPrimitive)?.content == "false"
        }
    }

    /** Compares two values numerically when both are numeric primitives, else by content or equality. */
    private fun sameValue(a: JsonElement, b: JsonElement): Boolean {
        val left = a as? JsonPrimitive
        val right = b as? JsonPrimitive
        if (left == null || right == null) return a == b
        // "22" and 22.0 compare equal, while "on" and "on" fall back to content.
        val leftNumber = left.content.toDoubleOrNull()
        val rightNumber = right.content.toDoubleOrNull()
        return if (leftNumber != null && rightNumber != null) {
            leftNumber == rightNumber
        } else {
            left.content == right.content
        }
    }
}
