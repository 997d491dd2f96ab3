/*
 * Talks to a cloud API over OkHttp to read installations, their devices and schedules, and keeps
 * the caller signed in with a token pair held in a SecureSessionStore. Data calls go through
 * sendAuthenticated, which sends the stored access token and, on a 401, asks refreshToken for a
 * new pair and retries once. refreshToken runs under a mutex, reuses a pair another caller already
 * saved, rotates the refresh token, and falls back to getValidToken, which logs in again with
 * stored credentials. Store reads and writes run on the IO dispatcher, and every endpoint path is
 * appended to baseUrl and ends with clientKey.
 */
package app.model

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.net.URLEncoder
import app.json.jsonBoolean as getBoolean
import app.json.jsonDouble as getDouble
import app.json.jsonInts as getList
import app.json.jsonString as getString

/**
 * Tries the saved access token; on an unauthorized response exchanges the rolling refresh
 * token for a new access token, and only falls back to a full credential login when the
 * refresh token has expired, been invalidated, or no session has been saved yet.
 */
class DeviceRepository(
    val httpClient: OkHttpClient,
    val tokenStore: SecureSessionStore,
) {
    /**
     * Can be overridden with a system property; it ends with a slash because newRequestBuilder
     * appends paths that have no leading slash.
     */
    val baseUrl = System.getProperty("climate.cloud.base", "https://dkncloudna.com/api/v1/")
    /**
     * Used as the last path segment of every endpoint in this class.
     */
    val clientKey = "dknUsa"
    /**
     * Serializes refreshes so that concurrent 401s do not each spend the same rolling refresh
     * token.
     */
    val refreshLock = Mutex()
    /**
     * Used for the hand-built JSON bodies of login and rememberUser.
     */
    val jsonMediaType = "application/json; charset=utf-8".toMediaType()

    /** Sends a request with the access token, retrying once with a refreshed token after a 401. */
    suspend fun sendAuthenticated(
        path: String,
        buildRequest: Request.Builder.() -> Request.Builder,
    ): HttpResult {
        // With no saved session this throws UnauthorizedException before any request is made, so
        // the refresh path is never reached.
        val accessToken = fetchAccessToken()
        // Authorization is set after buildRequest, so it replaces any Authorization header the
        // lambda adds.
        val request =
            newRequestBuilder(path)
                .buildRequest()
                .header("Authorization", "Bearer $accessToken")
                .build()
        val response = httpClient.sendRequest(request)
        if (response.code != 401) {
            if (response.code !in 200..299) throw response.toApiException()
            return response
        }

        // Passing the rejected token lets refreshToken notice when another caller has already
        // replaced it.
        val refreshed = refreshToken(accessToken)
        // buildRequest runs a second time here, so it must be able to produce the same request
        // again, body included.
        val retryRequest =
            newRequestBuilder(path)
                .buildRequest()
                .header("Authorization", "Bearer ${refreshed.token}")
                .build()
        val retryResponse = httpClient.sendRequest(retryRequest)
        // Only one retry is made; a second 401 is reported as unauthorized instead of refreshing
        // again.
        if (retryResponse.code == 401) throw UnauthorizedException()
        if (retryResponse.code !in 200..299) throw retryResponse.toApiException()
        return retryResponse
    }

    suspend fun uploadSchedule(
        installationId: String,
        draft: Schedule,
    ): String {
        val response =
            sendAuthenticated(
                path = "installations/schedule/${urlEncode(installationId)}/$clientKey",
                buildRequest = {
                    post(jsonRequestBody(draft))
                },
            )
        // A body that is not valid JSON gives null here and is handled by the else branch below.
        val root = runCatching { apiJson.parseToJsonElement(response.body) }.getOrNull()
        // For example, a body of "abc" in quotes parses to a primitive and yields abc. An object
        // yields _id, then id, and otherwise an empty string.
        val text =
            when (root) {
                is JsonPrimitive -> root.content
                is JsonObject ->
                    getString("_id", root)
                        ?: getString("id", root)
                        ?: ""
                else -> response.body.trim('"')
            }
        return text
    }

    suspend fun fetchAccessToken(): String {
        // Unlike refreshToken, this never falls back to a credential login.
        val session = withIoContext { tokenStore.loadSession() } ?: throw UnauthorizedException()
        return session.token
    }

    suspend fun fetchHomes(): List<Installation> {
        val response =
            sendAuthenticated(
                path = "installations/$clientKey",
                buildRequest = { this },
            )

        // A body that is not a JSON array gives an empty list instead of an error.
        val root = apiJson.parseToJsonElement(response.body) as? JsonArray ?: return emptyList()
        return root.mapNotNull { item ->
            val installation = item as? JsonObject ?: return@mapNotNull null
            // Installations without an _id are skipped, and so are devices without a mac.
            val installationId = getString("_id", installation) ?: return@mapNotNull null

            val devices =
                (installation["devices"] as? JsonArray)?.mapNotNull { deviceNode ->
                    val device = deviceNode as? JsonObject ?: return@mapNotNull null
                    val mac = getString("mac", device) ?: return@mapNotNull null
                    val deviceName = getString("name", device) ?: "Unit"
                    // Numbers are read as doubles and truncated, so 3.0 becomes 3.
                    val icon = getDouble("icon", device)?.toInt() ?: 0
                    DeviceRef(
                        mac = mac,
                        icon = icon,
                        name = deviceName,
                    )
                }.orEmpty()

            Installation(
                id = installationId,
                name = getString("name", installation) ?: "Home",
                timezoneId = getString("timezoneId", installation),
                units = getDouble("units", installation)?.toInt(),
                devices = devices,
            )
        }
    }

    suspend fun login(
        id: String,
        pass: String,
        maintain: Boolean,
    ): JsonObject {
        val body =
            buildJsonObject {
                // Only the email is trimmed; the password is sent as given.
                put("email", id.trim())
                put("password", pass)
            }

        val request =
            newRequestBuilder("auth/login/$clientKey")
                .post(body.toString().toRequestBody(jsonMediaType))
                .build()

        val response = httpClient.sendRequest(request)
        if (response.code !in 200..299) throw response.toApiException()
        // The cast assumes the success body is a JSON object.
        val json = apiJson.parseToJsonElement(response.body) as JsonObject

        val token =
            getString("token", json)
                ?: throw ApiException("Login response had no token")
        val refreshToken =
            getString("refreshToken", json)
                ?: throw ApiException("Login response had no refresh token")
        val session = TokenPair(token = token, refreshToken = refreshToken)
        // The new session is saved before the credentials, and the credentials are saved only when
        // maintain is true.
        withIoContext {
            tokenStore.saveSession(session)
            if (maintain) tokenStore.saveCredentials(id, pass)
        }
        // The full response object is returned to the caller, not only the tokens.
        return json
    }

    suspend fun getValidToken(): TokenPair {
        // With no stored credentials, the session is cleared too, so later calls fail fast in
        // fetchAccessToken.
        val creds =
            withIoContext { tokenStore.loadCredentials() }
                ?: run {
                    withIoContext { tokenStore.clear() }
                    throw UnauthorizedException()
                }
        try {
            // maintain is true so that the stored credentials are written again together with the
            // new session.
            login(id = creds.email, pass = creds.password, maintain = true)
        } catch (error: ApiException) {
            // Only 4xx login failures are treated as bad credentials and clear the store; other
            // errors propagate and leave it unchanged.
            if (error.code !in 400..499) throw error
            withIoContext { tokenStore.clear() }
            throw UnauthorizedException()
        }
        // Reads back the session that login just saved.
        return withIoContext { tokenStore.loadSession() } ?: throw UnauthorizedException()
    }

    suspend fun refreshToken(oldToken: String?): TokenPair =
        refreshLock.withLock {
            // With no saved session, this logs in again with the stored credentials.
            val stored = withIoContext { tokenStore.loadSession() } ?: return@withLock getValidToken()
            // Another caller already replaced the token this request was sent with.
            if (oldToken != null && stored.token != oldToken) return@withLock stored

            // The refresh token is sent URL-encoded as a path segment of a GET request with no
            // body.
            val request =
                newRequestBuilder("auth/refreshToken/${urlEncode(stored.refreshToken)}/$clientKey")
                    .method("GET", null)
                    .build()

            val response = httpClient.sendRequest(request)
            if (response.code in 200..299) {
                val json = apiJson.parseToJsonElement(response.body) as JsonObject
                val token =
                    getString("token", json)
                        ?: throw ApiException("Refresh had no token")
                // Uses newRefreshToken if present, then refreshToken, and otherwise keeps the
                // stored one, so a response without rotation still leaves a usable pair.
                val rotatedRefreshToken =
                    getString("newRefreshToken", json)
                        ?: getString("refreshToken", json)
                        ?: stored.refreshToken
                val refreshed = TokenPair(token = token, refreshToken = rotatedRefreshToken)
                withIoContext { tokenStore.saveSession(refreshed) }
                return@withLock refreshed
            }

            val error = response.toApiException()
            // A missing or rejected refresh token falls back to a fresh login.
            if (error.details == "tokenNotFound" || response.code in setOf(401, 403, 404)) {
                return@withLock getValidToken()
            }

            throw error
        }

    /**
     * Runs the blocking token store calls on the IO dispatcher.
     */
    suspend fun <T> withIoContext(block: () -> T): T = withContext(Dispatchers.IO) { block() }

    /**
     * URLEncoder uses form encoding, so "a b" becomes "a+b", and the replace turns it into "a%20b"
     * for use in a path. A literal plus sign is already encoded as %2B first, so only spaces are
     * affected.
     */
    fun urlEncode(value: String): String = URLEncoder.encode(value, "UTF-8").replace("+", "%20")

    /**
     * Sends no Authorization header and ignores the response body; only a non-2xx status is
     * reported.
     */
    suspend fun rememberUser(id: String) {
        val body =
            buildJsonObject {
                put("user_id", id.trim())
            }

        val request =
            newRequestBuilder("auth/remember/$clientKey")
                .post(body.toString().toRequestBody(jsonMediaType))
                .build()
        val response = httpClient.sendRequest(request)
        if (response.code !in 200..299) throw response.toApiException()
    }

    fun newRequestBuilder(path: String): Request.Builder =
        Request.Builder()
            .url(baseUrl + path)
            .header("Accept", "application/json")
            .header("User-Agent", "Climate/1.1 (Android)")

    /** All schedules in one call, keyed by installation id. */
    suspend fun fetchSchedules(): Map<String, List<Schedule>> {
        val response =
            sendAuthenticated(
                path = "installations/schedules/$clientKey",
                buildRequest = { this },
            )

        val root = apiJson.parseToJsonElement(response.body) as? JsonArray ?: return emptyMap()
        // Entries without an _id share the empty-string key, and associate keeps the last entry
        // for a repeated key.
        return root.filterIsInstance<JsonObject>().associate { installation ->
            val id = getString("_id", installation) ?: ""
            val schedules =
                (installation["schedules"] as? JsonArray)?.mapNotNull { scheduleNode ->
                    val schedule = scheduleNode as? JsonObject ?: return@mapNotNull null
                    val scheduleId = getString("_id", schedule) ?: return@mapNotNull null
                    // Missing fields default to enabled true and 00:00, and power is true only
                    // when the string is exactly "on".
                    Schedule(
                        id = scheduleId,
                        name = getString("name", schedule) ?: "Schedule",
                        enabled = getBoolean("enabled", schedule) ?: true,
                        days = getList("days", schedule),
                        hour = getDouble("hour", schedule)?.toInt() ?: 0,
                        minutes = getDouble("minutes", schedule)?.toInt() ?: 0,
                        devices = (schedule["devices"] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.content }.orEmpty(),
                        power = getString("power", schedule) == "on",
                        mode = getDouble("mode", schedule)?.toInt(),
                        setpoint = getDouble("temp", schedule),
                        speed = getDouble("vent", schedule)?.toInt(),
                    )
                }.orEmpty()
            id to schedules
        }
    }
}
