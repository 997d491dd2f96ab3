package app.theme

import androidx.compose.ui.graphics.Color

/**
 * Fixed colors of the non-dynamic themes. The primary roles are tones of the same warm palette as
 * the schemes in [DynamicTheme] (tone 80 0xFFFFB59E, tone 30 0xFF7C2E15, tone 20 0xFF5D1803).
 */
object ColorTokens {
    val Primary = Color(0xFF9C442A)
    val PrimaryContainer = Color(0xFFFFDBD0)
    val OnPrimaryContainer = Color(0xFF3A0B00)
    val PrimaryMedium = Color(0xFFCD7A5E)
    val OutlineVariant = Color(0xFFD8C2BB)
    val SurfaceContainer = Color(0xFFF7ECE8)

    val Accent = Primary
    val AccentLight = Color(0xFFFFEDE7)
    val AccentDark = Color(0xFF7C2E15)
    val Highlight = Color(0xFFFFE3DA)
    val Border = OutlineVariant
    val Card = Color(0xFFEFE0DA)
    val TextSecondary = Color(0xFF6C5A53)
}
