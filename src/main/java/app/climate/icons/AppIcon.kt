package app.climate.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AcUnit
import androidx.compose.ui.graphics.vector.ImageVector

/** The app's icon in lists: the AC unit mark of the sign-in logo. */
fun appIcon(): ImageVector = Icons.Rounded.AcUnit
