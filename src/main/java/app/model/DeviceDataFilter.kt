package app.model

// Matches a full device data event for [mac].
internal class DeviceDataFilter(private val mac: String) : (NamespaceEvent) -> Boolean {
    /**
     * Partial updates and other devices' events fail; mac must match exactly.
     */
    override operator fun invoke(value: NamespaceEvent): Boolean =
        value is DeviceDataEvent &&
            value.mac == mac &&
            value.full
}
