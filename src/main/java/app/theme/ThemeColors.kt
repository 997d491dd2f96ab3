package app.theme

import androidx.compose.ui.graphics.Color

/**
 * The app's colors beyond the Material scheme, provided by [DynamicTheme.LocalGradientColors]
 * in the order [DynamicTheme] builds them.
 */
data class ThemeColors(
    val dynamic: Boolean,
    val accent: Color,
    val track: Color,
    val accentStrong: Color,
    val accentMedium: Color,
    val highlight: Color,
    val border: Color,
    val cardBorder: Color,
    val card: Color,
    val selected: Color,
    val textSecondary: Color,
    val shadow: Color,
    val shadowSoft: Color,
    val iconTint: Color,
    val primaryGradient: GradientColors,
    val neutralGradient: GradientColors,
)
