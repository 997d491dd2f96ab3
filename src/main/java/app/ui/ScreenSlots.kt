package app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.MyLocation
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** The fixed slots of the outdoor rules screen's top bar and "New rule" button (ComposeLambda kinds 2 and 3). */
object ScreenSlots {
    val title: @Composable () -> Unit = { Text("Outdoor rules") }
    val fabText: @Composable () -> Unit = { Text("New rule") }
    val fabIcon: @Composable () -> Unit = { Icon(Icons.Rounded.Add, contentDescription = null) }
}

/** The top bar's navigation slot; kind 0 is the back arrow, which runs [onClick]. */
class NavigationSlot(val kind: Int, val onClick: () -> Unit) {
    @Composable
    operator fun invoke() {
        IconButton(onClick = onClick) { Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "Back") }
    }
}

/** The top bar's actions slot; kind 0 sets the home location through [onClick]. */
class ActionsSlot(val kind: Int, val onClick: () -> Unit) {
    @Composable
    operator fun invoke() {
        IconButton(onClick = onClick) { Icon(Icons.Rounded.MyLocation, contentDescription = "Set home") }
    }
}
