package app.model

import X5.l

/** Applies the block built from [items] to the repository's state flow and returns its result. */
suspend fun PollLoopCoroutine(repository: ClimateRepository, items: List<DeviceRef>): Any? =
  repository.readOnlyState.l(DeviceListFlowBlock(items, null))
