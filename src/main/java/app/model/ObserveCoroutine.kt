package app.model

import app.observe.ObserveEvent

/** Feeds the transport's events to an [ObserveEvent]; never returns. */
internal suspend fun DeviceStateManager.observeCoroutine(transport: PollingTransport, client: DeviceStateManager): Nothing = transport.eventsView.collect(ObserveEvent(this, client))
