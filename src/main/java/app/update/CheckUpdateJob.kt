package app.update

import analytics.AnalyticsSession
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update
import updater.UpdateManager.currentVersionCode
import updater.UpdateManager.fetchLatest
import updater.UpdateManager.prepare
import updater.UpdateManager.state

/**
 * Fetches the latest manifest, records the outcome in [tracker], and updates the
 * published state. With [force] a newer release is offered even while snoozed.
 */
class CheckUpdateJob(private val tracker: AnalyticsSession, private val force: Boolean) {
    suspend operator fun invoke() {
        val now = System.currentTimeMillis()
        val result = runCatching { fetchLatest() }.onFailure {
            // A cancelled check lowers the checking flag and records nothing.
            if (it is CancellationException) throw it.also { state.update { s -> s.copy(checking = false) } }
        }
        tracker.markStarted(now)
        result.onSuccess { manifest ->
            tracker.setManifest(manifest)
            tracker.finish("ok")
            prepare()
            val installedCode = currentVersionCode()
            val newer = isNewerThan(manifest, installedCode)
            // Show the dialog only when it's newer and not snoozed (unless forced).
            var showDialog = newer
            if (newer && !force) {
                prepare()
                showDialog = shouldOffer(
                    manifest,
                    installedCode,
                    tracker.prefs.getInt("snoozed_code", 0),
                    tracker.prefs.getLong("snoozed_until", 0L),
                    now,
                )
            }
            state.update {
                it.copy(
                    checking = false,
                    status = if (newer) UpdateStatus.UpdateAvailable(manifest) else UpdateStatus.UpToDate,
                    lastCheckedAt = now,
                    dialog = if (showDialog) manifest else it.dialog,
                )
            }
        }.onFailure {
            tracker.finish("error")
            state.update { it.copy(checking = false, status = UpdateStatus.CheckFailed, lastCheckedAt = now) }
        }
    }
}
