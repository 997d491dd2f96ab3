package app.update

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException
import okhttp3.Request
import updater.UpdateManager.client

/**
 * Streams [url] into [dest] through a ".part" file. Reports bytes read and the
 * total over [onProgress] on the main thread only when the percentage changes.
 * Cancelling the job cancels the in-flight call. Throws on a bad HTTP status or
 * short read.
 */
class DownloadApkJob(
    private val dest: File,
    private val url: String,
    private val onProgress: (Long, Long) -> Unit,
) {
    suspend operator fun invoke() {
        val temp = File(dest.path + ".part")
        val call = client.value.newCall(
            Request.Builder()
                .url(url)
                .header("User-Agent", "Climate/2.1 (Android; updater)")
                .header("Cache-Control", "no-cache")
                .build(),
        )
        // Cancels the in-flight call once the job completes.
        val handle = coroutineContext[Job]?.invokeOnCompletion { call.cancel() }
        try {
            call.execute().use { resp ->
                val code = resp.code
                if (code !in 200..299) throw IOException("The server said $code. Try again in a minute.")
                val body = resp.body ?: throw IOException("Empty download")
                val total = body.contentLength()
                var read = 0L
                var lastPct = -1
                body.source().inputStream().use { input ->
                    temp.outputStream().use { output ->
                        val buffer = ByteArray(64 * 1024)
                        while (kotlin.coroutines.coroutineContext.isActive) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            read += n
                            // Without a known length, count steps of 100 000 bytes instead.
                            val pct = if (total > 0) (read * 100 / total).toInt() else (read / (100_000L)).toInt()
                            if (pct != lastPct) {
                                lastPct = pct
                                val done = read
                                withContext(Dispatchers.Main) { onProgress(done, total) }
                            }
                        }
                    }
                }
                if (!kotlin.coroutines.coroutineContext.isActive) throw CancellationException()
                if (total > 0 && read != total) throw IOException("The download was cut off. Try again.")
            }
        } finally {
            handle?.dispose()
        }
        // Clear any leftover file so the rename can succeed.
        if (dest.exists()) dest.delete()
        if (!temp.renameTo(dest)) throw IOException("Couldn't save the download")
    }
}
