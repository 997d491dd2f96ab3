package app.update

/** What the latest update check found. */
sealed interface UpdateStatus {
    /** No check has run yet. */
    data object Unknown : UpdateStatus

    data object UpToDate : UpdateStatus

    data object CheckFailed : UpdateStatus

    data class UpdateAvailable(val manifest: UpdateManifest) : UpdateStatus
}
