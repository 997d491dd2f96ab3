package app.model

import kotlinx.serialization.json.JsonObject

// Device data received for the device with address [mac].
internal data class DeviceDataEvent(
    val ns: String,
    val mac: String,
    val data: JsonObject,
    val full: Boolean
) : NamespaceEvent {
    /**
     * Prints the whole data object, so the string grows with the payload.
     */
    override fun toString(): String = "DeviceData(ns=$ns, mac=$mac, data=$data, full=$full)"
}
