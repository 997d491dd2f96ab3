/*
 * Draws a given vector icon at 40 dp, tinted with the theme's primary color, in the center of the
 * tile that hosts it.
 */
package app.climate.ui4

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/** The icon centered in the round tile of [InfoCard]. */
class InfoCardLambda(private val icon: ImageVector, private val kind: Int) {
    @Composable
    fun Content() {
        // The box fills its parent, so centered alignment puts the icon in the tile's middle
        // whatever the tile's size.
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(40.dp), tint = MaterialTheme.colorScheme.primary)
        }
    }
}
