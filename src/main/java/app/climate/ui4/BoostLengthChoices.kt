/*
 * Lays out toggle chips, one for each entry in BoostLength.CHOICES followed by a custom chip. All
 * chips read and write the two state holders passed in by the caller. Choosing a preset chip
 * stores its length and turns custom mode off. Choosing the custom chip only sets the flag and
 * leaves the stored length as it was.
 */
package app.climate.ui4

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.ui.TextToggleItem
import com.solnora.climate.auto.BoostLength

class BoostLengthChoices(
    val customSelected: MutableState<Boolean>,
    val selectedLength: MutableIntState
) {
    @Composable
    operator fun invoke(rowScope: FlowRowScope): Unit {
        for (currentLength in BoostLength.CHOICES) {
            // A preset chip shows as selected only while custom mode is off, so none are
            // highlighted in custom mode, even one whose length matches.
            TextToggleItem(
                BoostLength.long(currentLength),
                !customSelected.value && selectedLength.intValue == currentLength,
                clickHandler = remember(currentLength) {
                    {
                        // The handler is remembered per length, so each chip's lambda keeps its
                        // own captured value across recompositions.
                        customSelected.value = false
                        selectedLength.intValue = currentLength
                    }
                }
            )

        }
        // The custom chip shows the chosen length only while it is selected
        TextToggleItem(
            (
                if (customSelected.value) {
                    "Custom · " +
                    BoostLength.short(selectedLength.intValue)
                } else {
                    "Custom"
                }
            ),
            customSelected.value,
            clickHandler = remember { { customSelected.value = true } }
        )
    }
}
