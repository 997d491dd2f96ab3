package app.update

import com.solnora.climate.MainActivity
import updater.UpdateManager.promptInstall

/** Passes the downloaded APK kept in [state] and its [update] manifest on to promptInstall. */
class ShowUpdateJob(private val activity: MainActivity, private val state: DownloadState, private val update: UpdateManifest) {
    suspend operator fun invoke() {
        val file = (state as DownloadState.DownloadedApk).file
        activity.applicationContext.promptInstall(file, update)
    }
}
