package app.util

import android.util.Log

object ResultUtils {
    /** Logs a failure that is deliberately not rethrown. */
    fun log(throwable: Throwable) {
        Log.w("Climate", throwable.message ?: throwable.toString(), throwable)
    }
}
