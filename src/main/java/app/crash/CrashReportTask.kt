/*
 * Runs CrashReporter's crash check when invoked and ignores any exception it throws; the given
 * scope is only stored.
 */
package app.crash

import android.content.Context
import kotlinx.coroutines.CoroutineScope

class CrashReportTask(
    private val context: Context,
) {
    private var scope: CoroutineScope? = null

    suspend operator fun invoke(scope: CoroutineScope) {
        this.scope = scope
        runCatching { CrashReporter.checkLastCrash(context) }
    }
}
