package app.update

import java.io.File

/** Where the download and install of an update stands. [Failed] is in UpdateFailure.kt. */
sealed interface DownloadState {
    data object Idle : DownloadState

    /** Downloaded and verified; waiting for the permission to install unknown apps. */
    data class DownloadedApk(val file: File) : DownloadState
}

/** [progress] is 0..1, or negative while the size is unknown. */
data class DownloadProgress(val downloadedBytes: Long, val totalBytes: Long, val progress: Float) : DownloadState

/** The SHA-256 of the download is being checked. */
data object Verifying : DownloadState

/** The APK has been handed to the package installer. */
data object Installing : DownloadState
