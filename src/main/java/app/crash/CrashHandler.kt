/*
 * Writes an uncaught exception to diag/last-crash.txt, then passes it to the earlier handler, if
 * there is one.
 */
package app.crash

import android.content.Context
import java.io.File

class CrashHandler(
    private val defaultHandler: Thread.UncaughtExceptionHandler?,
    private val context: Context,
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, e: Throwable) {
        // Write failures are swallowed so the earlier handler is still called.
        runCatching {
            val dir = File(context.filesDir, "diag").apply { mkdirs() }
            // The first line is the epoch-millis time, and each crash overwrites the previous
            // file.
            File(dir, "last-crash.txt").writeText(
                "${System.currentTimeMillis()}\nThread: ${thread.name}\n${e.stackTraceToString().take(20_000)}"
            )
        }
        // Let Android finish the crash dialog / process death normally.
        defaultHandler?.uncaughtException(thread, e)
    }
}
