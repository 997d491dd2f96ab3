package app.common

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Air
import androidx.compose.ui.graphics.vector.ImageVector

/** The icon of a "fan" change in the history's change list. */
fun fanIcon(): ImageVector = Icons.Rounded.Air
