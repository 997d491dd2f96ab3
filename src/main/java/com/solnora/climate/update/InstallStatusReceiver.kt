/*
 * Turns PackageInstaller status broadcasts into UpdateManager state. A pending user action opens
 * the system's confirm screen. Success clears both the download and the offer. Any other status is
 * recorded as a failure with the installer's message.
 */
package com.solnora.climate.update

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import app.update.DownloadState
import app.update.Failed
import kotlinx.coroutines.flow.update
import updater.UpdateManager

/** Receives the PackageInstaller session status (action com.example.climate.INSTALL_STATUS). */
class InstallStatusReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A broadcast with no status extra is treated as a failure.
        when (intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)) {
            PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                @Suppress("DEPRECATION")
                val confirm = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: return
                // Recorded before the confirm screen is started.
                UpdateManager.installerLaunched = true
                // A receiver's context has no activity task, so NEW_TASK is needed to start the
                // confirm screen.
                context.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            PackageInstaller.STATUS_SUCCESS ->
                UpdateManager.state.update { it.copy(download = DownloadState.Idle, dialog = null) }
            else -> {
                // Without a message from the installer, a fixed sentence is shown.
                val message = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE) ?: "The install didn't finish."
                UpdateManager.state.update { it.copy(download = Failed(message)) }
            }
        }
    }
}
