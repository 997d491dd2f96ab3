/*
 * Supplies the contents of a save button as a RowScope extension: a 20dp spinner while
 * showProgress is true, otherwise the label.
 */
package app.climate.ui4

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun RowScope.SaveButtonContent(showProgress: Boolean) {
    // The spinner replaces the label instead of sitting beside it, so the row holds only one child
    // at a time.
    if (showProgress) {
        CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
    } else {
        Text("Save schedule", style = MaterialTheme.typography.titleMedium)
    }
}
