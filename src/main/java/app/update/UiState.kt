package app.update

data class Ui(
    val installedName: String,
    val installedCode: Int = 13,
    val checking: Boolean,
    /** What the latest check found. */
    val status: UpdateStatus = UpdateStatus.Unknown,
    val lastCheckedAt: Long = 0L,
    val notifyOn: Boolean,
    /** A manifest worth showing a dialog for (null keeps it hidden). */
    val dialog: UpdateManifest? = null,
    val download: DownloadState = DownloadState.Idle,
    /** The What's New dialog payload, or null when it should stay hidden. */
    val whatsNew: WhatsNew? = null,
)
