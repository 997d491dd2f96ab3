/*
 * Performs one settings or update action chosen by kind. Kinds 0 and 3 open system settings
 * screens for this package, and runCatching swallows startActivity failures. Kinds 1, 2, 4 and 5
 * act on UpdateManager's shared state, download job and preferences, and any other kind cancels a
 * notification. Kinds 4 and 5 both read and write downloadJob: one starts a download and the other
 * cancels it.
 */
package app.climate.ui3

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import app.update.DownloadUpdate
import updater.UpdateManager
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SystemSettingsAction(private val context: Context, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // Below API level 31 nothing happens, and a failing startActivity is ignored.
                if (Build.VERSION.SDK_INT >= 31) runCatching {
                    context.startActivity(
                        Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM)
                            .setData(Uri.parse("package:${context.packageName}"))
                    )
                }
            }
            1 -> UpdateManager.check(context, manual = true)
            2 -> {
                val s = UpdateManager.state
                // Returns without touching the state when there are no release notes.
                val previous = UpdateManager.releaseNotes(context) ?: return
                s.update { it.copy(whatsNew = previous) }
            }
            3 -> {
                val opened = runCatching {
                    context.startActivity(
                        Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                            .setData(Uri.parse("package:${context.packageName}"))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }.isSuccess
                // Falls back to the app details screen only if the first intent threw.
                if (!opened) runCatching {
                    context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .setData(Uri.parse("package:${context.packageName}"))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
            }
            4 -> {
                val dialog = UpdateManager.state.value.dialog ?: return
                // Skips starting a second download while one is active; a null or finished job
                // allows a new one.
                if (UpdateManager.downloadJob?.isActive != true) {
                    val app = context.applicationContext
                    UpdateManager.downloadJob = UpdateManager.scope.launch {
                        DownloadUpdate(app, dialog)
                    }
                }
            }
            5 -> {
                val s = UpdateManager.state
                // Stores the dialog's versionCode with an expiry 24 hours from now (86,400,000
                // ms). With no dialog nothing is stored, but the job is still cancelled and the
                // dialog cleared.
                s.value.dialog?.let { dialog ->
                    UpdateManager.prefs(context).prefs.edit()
                        .putInt("snoozed_code", dialog.versionCode)
                        .putLong("snoozed_until",
                            System.currentTimeMillis() + 24L * 60 * 60 * 1000)
                        .apply()
                }
                UpdateManager.downloadJob?.cancel()
                UpdateManager.downloadJob = null
                s.update { it.copy(dialog = null) }
            }
            else -> {
                runCatching {
                    NotificationManagerCompat.from(context).cancel(1004)
                }
            }
        }
    }
}
