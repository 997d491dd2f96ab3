package app.power

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.PowerSettingsNew
import androidx.compose.ui.graphics.vector.ImageVector

/** The icon of a "power" change in the history's change list. */
fun powerIcon(): ImageVector = Icons.Rounded.PowerSettingsNew
