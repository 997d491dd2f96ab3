/*
 * Renders text for several call sites, choosing the layout by the kind integer. Kinds 0 and 1 show
 * the text unchanged; 2 shows it with an "Up next:" prefix. Any other kind emits Glance text for a
 * widget, where the text is only compared, never shown.
 */
package app.climate.ui4

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceTheme
import androidx.glance.text.FontWeight
import androidx.glance.text.TextStyle
import androidx.glance.text.Text as GlanceText

// kind: 0 filled tonal button label, 1 text button label, 2 "Up next" list item, other: widget sign-in column
class ClimateContentLambda(private val text: String, private val kind: Int) {
    /**
     * Must be called from a composable scope; the callers invoke it inside a Surface or button
     * slot.
     */
    @Composable
    fun Content() {
        when (kind) {
            1 -> {
                Text(text)
            }
            // Padding leaves the bottom edge at zero.
            2 -> {
                Text(
                    "Up next: $text",
                    modifier = Modifier.padding(
                        start = 20.dp,
                        top = 16.dp,
                        end = 20.dp
                    ),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // Renders exactly as kind 1 does.
            0 -> {
                Text(text)
            }
            else -> {
                // This heading is fixed and ignores text.
                GlanceText("Climate", style = TextStyle(color = GlanceTheme.colors.onSurface, fontSize = 15.sp, fontWeight = FontWeight.Medium))
                // text acts as a flag: only the exact, case-sensitive "small_row" drops the
                // two-line sign-in prompt.
                if (!text.equals("small_row")) {
                    GlanceText("Open Climate to sign in", style = TextStyle(color = GlanceTheme.colors.onSurfaceVariant, fontSize = 12.sp), maxLines = 2)
                }
            }
        }
    }
}
