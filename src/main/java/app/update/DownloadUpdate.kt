/*
 * Downloads an update's APK into the cache on the IO dispatcher while posting progress to the
 * shared update state, then checks its SHA-256. A mismatch deletes the file; it and any other
 * exception end in Failed, while cancellation is rethrown.
 */
package app.update

import android.content.Context
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import updater.UpdateManager.promptInstall
import updater.UpdateManager.state

/**
 * Downloads the APK of [update] into cache/updates, checks its SHA-256 and hands it on to
 * promptInstall; progress and outcome go to the download state.
 */
suspend fun DownloadUpdate(context: Context, update: UpdateManifest) {
    val dest = File(File(context.cacheDir, "updates").apply { mkdirs() }, "climate-v${update.versionCode}.apk")
    // Total and progress start at -1, the unknown-size case, until the first callback reports a
    // size.
    state.update { it.copy(download = DownloadProgress(0L, -1L, -1f)) }
    try {
        withContext(Dispatchers.IO) {
            DownloadApkJob(dest, update.apkUrl) { read, total ->
                val progress = if (total > 0) read.toFloat() / total else -1f
                // 512 of 2048 bytes gives 0.25; a total of 0 or less keeps -1.
                state.update { it.copy(download = DownloadProgress(read, total, progress)) }
            }()
            state.update { it.copy(download = Verifying) }
            if (!checksumMatches(dest, update.sha256)) {
                dest.delete()
                throw java.io.IOException("The download didn't match its checksum. Try again.")
            }
        }
    } catch (e: CancellationException) {
        // Rethrown so cancellation never becomes a Failed state below.
        throw e
    } catch (e: Exception) {
        state.update { it.copy(download = Failed(e.message ?: "The download failed. Try again.")) }
        return
    }
    // Reached only after the download and checksum both succeed.
    context.promptInstall(dest, update)
}
