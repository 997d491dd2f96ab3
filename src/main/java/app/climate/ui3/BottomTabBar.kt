/*
 * Draws the bottom bar with one item per Tab entry, in declaration order. The item equal to tab is
 * marked selected, and a tap reports its Tab through onTab, so the selection only moves once the
 * caller passes the new tab back in.
 */
package app.climate.ui3

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/** The bottom navigation bar of the narrow layout: one item per [Tab] with its icon and title. */
@Composable
fun BottomTabBar(tab: Tab, onTab: (Tab) -> Unit, modifier: Modifier = Modifier) {
    // Each Tab entry needs a key in this map, or its item finds no icon here.
    val icons = mapOf(
        Tab.HOME to Icons.Filled.Home,
        Tab.SCHEDULES to Icons.Filled.Schedule,
        Tab.SETTINGS to Icons.Filled.Settings,
    )
    NavigationBar(modifier = modifier, containerColor = MaterialTheme.colorScheme.surfaceContainer) {
        Tab.entries.forEach { item ->
            NavigationBarItem(
                selected = item == tab,
                onClick = remember(onTab, item) { ClickAction(onTab, item, 0) as () -> Unit },
                icon = { ComposeLambda(0, icons, item)() },
                label = { ComposeSlotLambda(item, 0)() },
            )
        }
    }
}
