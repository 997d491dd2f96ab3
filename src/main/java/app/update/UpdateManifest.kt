/*
 * Immutable update description that parseManifest builds only after validating its fields.
 */
package app.update

data class UpdateManifest(
    val versionCode: Int,
    val versionName: String,
    val apkUrl: String,
    val sha256: String,
    val releasedAt: String,
    val minSupported: Int?,
    val notes: List<String>,
)
