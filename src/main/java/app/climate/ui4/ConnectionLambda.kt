/*
 * Holds the arguments for one of two pill contents in a single class, and the private status flag
 * set by the chosen constructor decides which branch Content draws.
 */
package app.climate.ui4

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Content of the pill badges: (dot color, animating, label) draws the connection badge, a pulsing
 * dot and its label; (isError, content color, text) draws the status text pill.
 */
class ConnectionLambda private constructor(
    private val color: Color,
    private val animating: Boolean,
    private val text: String,
    private val status: Boolean,
) {
    constructor(color: Color, animating: Boolean, label: String) : this(color, animating, label, false)
    /**
     * The status constructor puts isError in the animating slot and the content color in color,
     * and sets status to true.
     */
    constructor(isError: Boolean, contentColor: Color, text: String) : this(contentColor, isError, text, true)

    @Composable
    fun Content() {
        if (status) {
            Text(
                text,
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
                color = color,
                style = MaterialTheme.typography.labelMedium,
            )
        } else {
            Row(
                Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                PulsingDot(color, animating)
                Spacer(Modifier.width(6.dp))
                // The badge label takes the surrounding content color; only the status text
                // applies the stored color.
                Text(text, style = MaterialTheme.typography.labelMedium)
            }
        }
    }
}
