package app.model

/** Runs [ConnectCoroutine] against the repository's state flow and returns its result. */
internal suspend fun Repository.syncDeviceCoroutine(host: String, token: String, timeout: Long): Any? = X5.M_2.l(stateFlow, ConnectCoroutine(this, host, token, timeout, null))
