/*
 * Returns a ColumnScope composable lambda that lays out one filter chip per speed option in a
 * wrapping row. It marks the chip whose value equals selectedSpeed and passes that value to
 * onSelect. Auto and Swing use the fixed codes 8 and 9 and come before the numbered speeds.
 */
package app.climate.ui4

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalLayoutApi::class)
internal fun speedPickerContent(
    showAuto: Boolean,
    showSwing: Boolean,
    speedCount: Int,
    selectedSpeed: Int?,
    enabled: Boolean,
    onSelect: (Int) -> Unit,
): @Composable ColumnScope.() -> Unit = {
    val options = buildList {
        if (showAuto) add(8 to "Auto")
        if (showSwing) add(9 to "Swing")
        // Speeds are zero-based values with one-based labels. For example, speedCount 3 gives
        // values 0, 1, 2 labelled "1", "2", "3", and zero or a negative count adds none.
        repeat(speedCount) { index -> add(index to "${index + 1}") }
    }
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        options.forEach { (speed, label) ->
            FilterChip(
                selected = speed == selectedSpeed,
                onClick = { onSelect(speed) },
                label = { Text(label) },
                enabled = enabled,
            )
        }
    }
}
