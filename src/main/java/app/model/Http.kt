package app.model

import app.json.jsonString
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** JSON of the cloud's answers: lenient, unknown keys ignored. */
val apiJson: Json = Json { CaseFunction(13).invoke(this) }

/** Runs [request] without blocking the caller and reads the whole body; cancelling the caller cancels the call. */
suspend fun OkHttpClient.sendRequest(request: Request): HttpResult =
    suspendCancellableCoroutine { cont ->
        val call = newCall(request)
        cont.invokeOnCancellation { call.cancel() }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                cont.resumeWithException(e)
            }

            override fun onResponse(call: Call, response: Response) {
                val result = runCatching { response.use { HttpResult(it.code, it.body?.string() ?: "") } }
                result.onSuccess { cont.resume(it) }.onFailure { cont.resumeWithException(it) }
            }
        })
    }

/** The cloud's error body `{message, details}` as an [ApiException] carrying the status code. */
fun HttpResult.toApiException(): ApiException {
    val json = runCatching { apiJson.parseToJsonElement(body) as? JsonObject }.getOrNull()
    val message = json?.let { jsonString("message", it) } ?: "HTTP $code"
    return ApiException(message, code, json?.let { jsonString("details", it) })
}

/** A schedule as the JSON body of its upload; a saved schedule names itself by "_id", so the upload edits it. */
fun jsonRequestBody(draft: Schedule): RequestBody =
    (if (draft.id.isEmpty()) draft.toMessage() else JsonObject(draft.toMessage() + ("_id" to JsonPrimitive(draft.id))))
        .toString().toRequestBody("application/json; charset=utf-8".toMediaType())
