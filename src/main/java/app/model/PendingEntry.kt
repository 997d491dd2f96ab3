package app.model

import kotlinx.serialization.json.JsonElement

/** A value sent to a unit and not yet confirmed: command [commandId], requested at [requestedAt], [acked] once the cloud took it. */
data class PendingEntry(
    val value: JsonElement,
    val commandId: Long,
    val requestedAt: Long,
    val acked: Boolean = false,
)
