package app.crash

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build
import java.io.File
import kotlin.math.max
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

object CrashReporter {

    /**
     * Built on first send, so runs with nothing to report never create a client.
     */
    private val httpClient by lazy { OkHttpClient() }

    /**
     * Reports the crash left behind by [CrashHandler] in last-crash.txt and
     * recent ANRs / native crashes from the system's exit history, at most
     * three reports per call. Native crashes and ANRs are not seen by
     * CrashHandler, which only covers Java/Kotlin ones. A report that fails
     * to send is kept, so it is retried on a later call.
     */
    fun checkLastCrash(context: Context) {
        var reportCount = 0

        val crashFile = File(context.filesDir, "diag/last-crash.txt")
        if (crashFile.isFile) {
            val text = runCatching { crashFile.readText() }.getOrDefault("")
            val tsLine = text.substringBefore('\n').toLongOrNull() ?: 0L
            // With no newline the whole text is taken as the body.
            val body = text.substringAfter('\n', text)
            // A missing or unparseable timestamp reads as 0, so the file counts as too old and is
            // deleted unsent.
            val tooOld = System.currentTimeMillis() - tsLine > 7L * 24 * 60 * 60 * 1_000L
            val sent = tooOld
                || body.isBlank()
                || sendReport("Climate crash\n${formatTimestamp(tsLine)}$body")
            if (sent) crashFile.delete()
            // Counts toward the three-report cap even when sending failed.
            reportCount = 1
        }

        // getHistoricalProcessExitReasons needs API 30 (R).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return

        val am = context.getSystemService(ActivityManager::class.java) ?: return
        val prefs = context.getSharedPreferences("diag", Context.MODE_PRIVATE)
        // High-water mark: exits at or before this timestamp were already reported.
        var newestReportedTime = prefs.getLong("exit_ts", 0L)
        val now = System.currentTimeMillis()
        val recent = runCatching {
            // A pid and max count of 0 ask for every recorded exit of this package.
            am.getHistoricalProcessExitReasons(context.packageName, 0, 0)
        }.getOrDefault(emptyList())
            .filter { it.timestamp > newestReportedTime && now - it.timestamp < 7L * 24 * 60 * 60 * 1_000L }
            .filter { it.reason == ApplicationExitInfo.REASON_ANR || it.reason == ApplicationExitInfo.REASON_CRASH_NATIVE }

        // Oldest first, so the high-water mark only moves past exits that were sent.
        for (info in recent.sortedBy { it.timestamp }) {
            if (reportCount >= 3) break
            val what = if (info.reason == ApplicationExitInfo.REASON_ANR) "ANR (not responding)" else "native crash"
            val sb = StringBuilder()
            sb.append("Climate $what\n${formatTimestamp(info.timestamp)}")
            sb.appendLine("Process: ${info.processName} · importance ${info.importance}")
            info.description?.let { sb.appendLine("Reason: $it") }

            val traceText = runCatching {
                info.traceInputStream?.use { it.readBytes().toString(Charsets.UTF_8) }
            }.getOrNull().orEmpty()

            // Pick the stacks from the thread dump that explain the hang:
            // the main thread plus threads that are blocked, waiting on a
            // lock, or running the app's own code, within the message budget.
            val budget = 3880 - sb.length
            val stacks = if (traceText.isBlank()) {
                "(no thread dump attached)"
            } else {
                // Threads in the dump are separated by blank lines.
                val threads = traceText.split(Regex("\n\\s*\n"))
                    .map { it.trimEnd('\n') }
                    .filter { it.isNotBlank() }
                val mainThread = threads.firstOrNull { it.trim().startsWith("\"main\"") }
                val blocked = threads.filter {
                    // Identity comparison keeps the main thread's block out of this list.
                    it !== mainThread && it.trim().startsWith("\"") &&
                        (it.contains(" Blocked") || it.contains("waiting to lock") ||
                            it.contains("held by") || it.contains("com.example.climate"))
                }
                val picked = buildString {
                    listOfNotNull(mainThread).plus(blocked).forEach { t ->
                        if (length >= budget) return@forEach
                        if (isNotEmpty()) append("\n\n")
                        append(t.take((budget - length).coerceAtLeast(0)))
                    }
                    // When no thread matched, fall back to the start of the dump.
                    if (isEmpty()) append(traceText.take(budget))
                }
                picked.take(budget)
            }

            val text = sb.toString() + "\n" + stacks

            // Stop at the first failure so the mark never skips an unsent exit, which is retried
            // on a later call.
            if (!sendReport(text)) break
            newestReportedTime = max(newestReportedTime, info.timestamp)
            // commit() writes synchronously, so the mark is stored before the next send.
            prefs.edit().putLong("exit_ts", newestReportedTime).commit()
            reportCount++
        }
    }

    /** Device description sent with crash reports: manufacturer, model and Android version. */
    fun deviceName(): String {
        fun String?.cap() = (this ?: "").replaceFirstChar { it.uppercase() }
        val manufacturer = Build.MANUFACTURER.cap()
        val model = Build.MODEL ?: ""
        // Avoids repeating the maker when the model already starts with it, e.g. "Google" with
        // "Google Pixel 7" stays "Google Pixel 7".
        val combined = if (model.startsWith(manufacturer, ignoreCase = true)) model else "$manufacturer $model".trim()
        return "$combined · Android ${Build.VERSION.RELEASE}"
    }

    private fun formatTimestamp(millis: Long): String =
        if (millis > 0) "At: ${java.time.Instant.ofEpochMilli(millis)}\n" else ""

    /**
     * POSTs the crash text as a bug report to the backend. Returns true
     * if the server accepted it or rejected it with a 4xx other than 429.
     * Anything else — network errors, a 429 or 5xx response, or an
     * unexpected error — returns false, so the caller keeps the crash
     * for a later retry instead of dropping it.
     */
    private fun sendReport(text: String): Boolean {
        return try {
            val json = JSONObject()
                .put("type", "bug")
                .put("source", "crash")
                .put("message", text.take(3900))
                .put("app_version", "Climate 2.1 (13)".take(32))
                .put("device", deviceName().take(100))
                .toString()
            val request = Request.Builder()
                .url(System.getProperty("climate.feedback.url", "https://climate-feedback.example/api/feedback"))
                .post(
                    json.toRequestBody("application/json; charset=utf-8".toMediaType())
                )
                .header("User-Agent", "Climate/2.1 (Android)")
                .build()
            // Other 4xx responses count as sent, since resending the same payload would get the
            // same rejection.
            httpClient.newCall(request).execute().use { response ->
                response.code in 200..299 || response.code in 400..499 && response.code != 429
            }
        } catch (_: Throwable) {
            // No network / DNS failure / connect-timeout / unexpected error:
            // the report wasn't lost, it just didn't go through this time.
            false
        }
    }
}
