package app.model

import kotlinx.coroutines.flow.first

/** Runs [ConnectCoroutine] against the repository's state flow and returns its result. */
internal suspend fun DeviceStateManager.syncDeviceCoroutine(host: String, token: String, timeout: Long): Any? = stateFlow.first(ConnectCoroutine(this, host, token, timeout, null))
