package app.model

import kotlin.coroutines.Continuation

/** The socket channel's token provider ([DispatchFunction] kind 21): the cloud access token of [api]. */
class SocketAuthCall(private val api: DeviceRepository, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend () -> String {
    override suspend fun invoke(): String = api.fetchAccessToken()
}

/** The socket channel's token refresher ([DispatchFunction] kind 21): a new access token for the rejected one. */
class SocketRefreshCall(private val api: DeviceRepository, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (String) -> String {
    override suspend fun invoke(old: String): String = api.refreshToken(old).token
}
