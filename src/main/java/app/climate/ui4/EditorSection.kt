/*
 * Builds two shared pieces of the editors: a stateless on/off switch, and a titled section that
 * puts an optional icon and a label-styled title above the caller's content. The one-argument
 * EditorSection passes a null icon to the full overload, so both draw the same column.
 */
package app.climate.ui4

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/** A plain on/off switch of the editors. */
@Composable
fun SettingSwitch(checked: Boolean, onChange: (Boolean) -> Unit) {
    // The switch holds no state of its own. It shows [checked] and passes each toggle to
    // [onChange], so the caller must store the new value or the switch stays where it was.
    Switch(checked = checked, onCheckedChange = onChange)
}

/** A titled part of an editor. */
@Composable
fun EditorSection(title: String, content: @Composable ColumnScope.() -> Unit) = EditorSection(title, null, content)

/** A titled part of an editor, with an [icon] before the title when given. */
@Composable
fun EditorSection(title: String, icon: ImageVector?, content: @Composable ColumnScope.() -> Unit) {
    Column(Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // With no icon, no spacer is drawn either, and the title starts flush at the start
            // edge.
            if (icon != null) {
                Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
                Spacer(Modifier.width(8.dp))
            }
            Text(title, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelLarge)
        }
        Spacer(Modifier.height(8.dp))
        // The content runs in the Column's scope, so callers can use ColumnScope modifiers such as
        // weight.
        content()
    }
}
