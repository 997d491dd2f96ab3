package app.ui

import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** A chip with a text label that shows [selected] and reports clicks. */
@Composable
fun TextToggleItem(text: String, selected: Boolean, clickHandler: () -> Unit) {
    FilterChip(selected = selected, onClick = clickHandler, label = { Text(text) })
}
