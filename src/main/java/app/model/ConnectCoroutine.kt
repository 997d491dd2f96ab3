package app.model

/**
 * The test [syncDeviceCoroutine] applies to the state flow: true once command [commandId] is no
 * longer the one pending for [property] of unit [mac] (its echo settled it, or it failed or was
 * replaced). [completion] is the unused continuation slot of the first commit's call.
 */
internal fun ConnectCoroutine(manager: DeviceStateManager, mac: String, property: String, commandId: Long, completion: Nothing?): suspend (ClimateState) -> Boolean =
    { state -> !manager.isValueCurrentIn(state, mac, property, commandId) }
