/*
 * Shows a stepper row for one temperature: a minus button, the formatted value with a unit symbol,
 * and a plus button. Both buttons build a StepAdjustAction from the same bound, value and
 * valueState, and differ only in the last argument: 0 for minus and 1 for plus. Each button is
 * disabled when value is at or beyond its end of bound.
 */
package app.climate.ui4

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Remove
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.app.ClimateHelpers
import app.climate.model.DeviceCapabilities
import app.model.Schedule
import app.model.SetpointRange

class TemperatureSectionCard(
    private val valueState: MutableState<Schedule>,
    private val bound: SetpointRange,
    private val value: Double,
    private val unit: DeviceCapabilities?
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The comparison is strict. With a min of 16.0 and a value of 16.0, minus is disabled.
            val decreaseEnabled = value > bound.min
            IconButton(
                onClick = remember(valueState, bound, value) { StepAdjustAction(bound, value, valueState, 0) },
                enabled = decreaseEnabled
            ) {
                Icon(Icons.Rounded.Remove, contentDescription = null)
            }
            val text = ClimateHelpers.formatTemperature(this@TemperatureSectionCard.value)
            // With no unit the reading still shows a bare degree sign.
            val unitText = if (unit != null) unit.tempUnitSymbol() else "°"
            Text(
                text = text + unitText,
                modifier = Modifier.weight(1f),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineMedium
            )
            // This mirrors the minus check: plus stays enabled only while value is strictly below
            // bound.max.
            val increaseEnabled = value < bound.max
            IconButton(
                onClick = remember(valueState, bound, value) { StepAdjustAction(bound, value, valueState, 1) },
                enabled = increaseEnabled
            ) {
                Icon(Icons.Rounded.Add, contentDescription = null)
            }
        }
    }
}
