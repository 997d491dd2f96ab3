/*
 * Shows a button label as Compose text, appending the short form of the selected boost length when
 * the label starts with "Start". Reading the state here makes the text update whenever that length
 * changes.
 */
package app.climate.ui4

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import com.solnora.climate.auto.BoostLength

class BoostButtonContent(
    val label: String,
    val selectedLength: MutableIntState
) {
    @Composable
    operator fun invoke(scope: RowScope): Unit {
        Text(
            (
                if (label.startsWith("Start", ignoreCase = false)) {
                    // The prefix match is case-sensitive, so a label such as "start boost" is
                    // shown without the length suffix.
                    label + " · " +
                    BoostLength.short(selectedLength.intValue)
                } else {
                    label
                }
            )
        )
    }
}
