package app.theme

import androidx.compose.ui.graphics.Color

/**
 * Four stops of one color family: [accent] for icons and strokes, [medium] between it and the
 * container, [fill] for containers and [text] for content drawn on [fill].
 */
data class GradientColors(
    val accent: Color,
    val medium: Color,
    val fill: Color,
    val text: Color,
)
