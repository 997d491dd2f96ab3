package app.mode

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Thermostat
import androidx.compose.ui.graphics.vector.ImageVector

/** The icon of a "mode" change in the history's change list. */
fun modeIcon(): ImageVector = Icons.Rounded.Thermostat
