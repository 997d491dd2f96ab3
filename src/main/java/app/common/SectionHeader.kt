package app.common

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The title over a part of a list. */
@Composable
fun SectionHeader(title: String, modifier: Modifier = Modifier) {
    Text(title, modifier, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.titleSmall)
}
