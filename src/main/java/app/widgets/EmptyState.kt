package app.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import app.climate.ui4.InfoCard

/** An empty list: its [icon], [title] and [text], and a button [action] that runs [onAction]; drawn by the app's [InfoCard]. */
@Composable
fun EmptyState(icon: ImageVector, title: String, text: String, action: String, onAction: () -> Unit) =
    InfoCard(icon, title, text, action, onAction)
