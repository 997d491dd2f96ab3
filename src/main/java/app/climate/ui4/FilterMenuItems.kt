/*
 * Renders one dropdown entry per FilterTracker.CHOICES value; clicking an entry calls a
 * DispatchFunction built with 29, selection and expanded, passing that value.
 */
package app.climate.ui4

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.climate.ui.DispatchFunction
import app.compose.ContentSlot
import com.solnora.climate.auto.FilterTracker

class FilterMenuItems(
    private val selection: AutoSettingsActions,
    private val expanded: MutableState<Boolean>,
) : ContentSlot {
    @Composable
    override fun invoke(scope: ColumnScope) {
        FilterTracker.CHOICES.forEach { value ->
            DropdownMenuItem(
                text = { MenuItemContent(value) },
                onClick = remember(selection, value) { { DispatchFunction(29, selection, expanded)(value) } },
            )
        }
    }
}
