package analytics

import android.content.SharedPreferences
import app.update.UpdateManifest
import app.update.manifestJson
import app.update.parseManifest

/**
 * The update checker's preferences: when the last check ran, how it ended, and the latest manifest
 * it fetched (the pending update).
 */
class AnalyticsSession(val prefs: SharedPreferences) {

    fun markStarted(now: Long) {
        prefs.edit().putLong("last_check_at", now).apply()
    }

    fun setManifest(m: UpdateManifest) {
        prefs.edit().putString("pending_update", manifestJson(m)).apply()
    }

    /** [result] is "ok" or "error". */
    fun finish(result: String) {
        prefs.edit().putString("last_result", result).apply()
    }

    /** The manifest kept by the last successful check, or null when none is stored. */
    fun pendingUpdate(): UpdateManifest? =
        prefs.getString("pending_update", null)?.let { runCatching { parseManifest(it) }.getOrNull() }
}
