package app.rules

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Rule
import androidx.compose.ui.graphics.vector.ImageVector

/** The icons of the outdoor rules. */
object ClimateIcons {
    fun rule(): ImageVector = Icons.AutoMirrored.Rounded.Rule
}
