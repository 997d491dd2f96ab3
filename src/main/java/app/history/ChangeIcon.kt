package app.history

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.ui.graphics.vector.ImageVector

/** The icon of any other change in the history's change list. */
fun changeIcon(): ImageVector = Icons.Rounded.Edit
