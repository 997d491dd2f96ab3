/*
 * Download state carrying a failure reason, printed as Failed(reason=...).
 */
package app.update

data class Failed(val reason: String) : DownloadState {
    override fun toString() = "Failed(reason=$reason)"
}
