package app.model

import kotlinx.coroutines.flow.first

/** Applies the block built from [items] to the repository's state flow and returns its result. */
suspend fun PollLoopCoroutine(repository: DeviceStateManager, items: List<DeviceRef>): Any? =
  repository.readOnlyState.first(DeviceListFlowBlock(items, null))
