package app.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/** Content of a column slot, such as a dropdown menu's items ([app.climate.ui4.FilterMenuItems]). */
interface ContentSlot {
    @Composable
    fun invoke(scope: ColumnScope)
}
