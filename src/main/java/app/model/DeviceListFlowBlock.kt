package app.model

/**
 * The test [PollLoopCoroutine] applies to the state flow: true once the state holds the live state of
 * every unit in [items]. [completion] is the unused continuation slot of the call.
 */
internal fun DeviceListFlowBlock(items: List<DeviceRef>, completion: Nothing?): suspend (ClimateState) -> Boolean =
    { state -> items.all { state.getDeviceState(it.mac) != null } }
