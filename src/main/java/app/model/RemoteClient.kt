package app.model

/** The cloud calls made on the user's behalf outside the live channel. */
class RemoteClient(private val api: DeviceRepository) {
    /** Saves [schedule] in the home [installationId]; returns its id. */
    suspend fun requestInstallation(installationId: String, schedule: Schedule): String =
        api.uploadSchedule(installationId, schedule)
}
