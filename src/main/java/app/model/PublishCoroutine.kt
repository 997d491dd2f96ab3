package app.model

import app.collect.ConnectionStateCollector

/** Feeds the transport's connection state to a [ConnectionStateCollector]; never returns. */
internal suspend fun DeviceStateManager.publishCoroutine(transport: PollingTransport, client: DeviceStateManager): Nothing = transport.connectionStateView.collect(ConnectionStateCollector(11, this, client))
