/*
 * Shows an update offer as a dialog whose buttons and body follow the DownloadState. Idle and
 * other unlisted states offer Update and Later. A failure offers Retry and Later and shows its
 * reason. Tapping outside or pressing back always calls onLater, even while the update is
 * verifying or installing.
 */
package screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.climate.ui4.ChangeList
import app.climate.ui4.toMegabytes
import app.update.DownloadProgress
import app.update.DownloadState
import app.update.Failed
import app.update.Installing
import app.update.UpdateManifest
import app.update.Verifying

/**
 * The update offer: what is new, then the download's progress. While the download runs only
 * Cancel is offered; while it is verified or installed no button is.
 */
@Composable
fun UpdateDialog(
    update: UpdateManifest,
    installedName: String,
    download: DownloadState,
    onUpdate: () -> Unit,
    onCancel: () -> Unit,
    onLater: () -> Unit,
) {
    // busy covers the two states in which the body shows a spinner and the buttons are hidden.
    val busy = download is Verifying || download is Installing
    AlertDialog(
        onDismissRequest = onLater,
        confirmButton = {
            when {
                // Any state not listed here, such as Idle, falls through to Update; Failed reuses
                // onUpdate under the label Retry.
                download is DownloadProgress -> {}
                busy -> {}
                download is Failed -> TextButton(onClick = onUpdate) { Text("Retry") }
                else -> TextButton(onClick = onUpdate) { Text("Update") }
            }
        },
        dismissButton = {
            when {
                // After a failure busy is false, so Later is offered next to Retry.
                download is DownloadProgress -> TextButton(onClick = onCancel) { Text("Cancel") }
                !busy -> TextButton(onClick = onLater) { Text("Later") }
            }
        },
        text = { UpdateDialogBody(update, installedName, download) },
    )
}

@Composable
private fun UpdateDialogBody(update: UpdateManifest, installedName: String, download: DownloadState) {
    // Caps the body at 420 dp and scrolls it, so long release notes can't push the progress rows
    // out of the dialog.
    Column(Modifier.heightIn(max = 420.dp).verticalScroll(rememberScrollState())) {
        Text(
            "Climate ${update.versionName} is ready. You have $installedName.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
        )
        // The "What's new" header and list appear only when the release has notes.
        if (update.notes.isNotEmpty()) {
            Spacer(Modifier.height(16.dp))
            Text("What's new", color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.titleSmall)
            Spacer(Modifier.height(8.dp))
            ChangeList(update.notes)
        }
        when (download) {
            is DownloadProgress -> {
                Spacer(Modifier.height(20.dp))
                // A negative progress means the size is not known yet.
                if (download.progress >= 0f) {
                    // A determinate bar, filled to the known fraction.
                    LinearProgressIndicator(progress = { download.progress }, modifier = Modifier.fillMaxWidth())
                } else {
                    // An indeterminate bar that animates without a value while the size is
                    // unknown.
                    LinearProgressIndicator(Modifier.fillMaxWidth())
                }
                Spacer(Modifier.height(8.dp))
                // Truncated, not rounded: 0.437 shows "43%".
                val percent = if (download.progress >= 0f) "${(download.progress * 100).toInt()}%" else "Downloading"
                // A totalBytes of zero or less counts as unknown, so only the downloaded amount is
                // shown, without the "of … MB" total.
                val size = if (download.totalBytes > 0L) {
                    toMegabytes(download.downloadedBytes) + " of " + toMegabytes(download.totalBytes) + " MB"
                } else {
                    toMegabytes(download.downloadedBytes) + " MB"
                }
                // SpaceBetween puts the percent at the left edge and the size at the right.
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    Text(percent, style = MaterialTheme.typography.labelLarge)
                    Text(size, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelLarge)
                }
            }
            // One branch serves both busy states; the text inside picks its message by testing for
            // Verifying.
            Verifying, Installing -> {
                Spacer(Modifier.height(20.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
                    Spacer(Modifier.width(12.dp))
                    Text(
                        if (download is Verifying) "Checking the download\u2026" else "Opening Android's installer\u2026",
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
            is Failed -> {
                Spacer(Modifier.height(16.dp))
                // The failure reason is shown as given, in the theme's error colour.
                Text(download.reason, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium)
            }
            else -> {}
        }
    }
}
