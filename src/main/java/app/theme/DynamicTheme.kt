/*
 * Builds the app's Material 3 theme: fixed light and dark color schemes, shapes, typography, and a
 * set of app colors held in ThemeColors and shared through a composition local.
 * DynamicThemeContent first resolves dark or light from the ThemeMode and the system night flag.
 * It then picks a color scheme, using the wallpaper-based scheme when dynamic color is requested
 * on Android 12 or newer and the fixed schemes otherwise. From the chosen scheme it builds the
 * matching ThemeColors. It provides those colors to the content, which reads them back through
 * currentColors and currentGradientColors.
 */
package app.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import android.os.Build
import app.climate.ui3.ComposeLambda

/**
 * Dynamic theme that adapts to system theme and dynamic color settings.
 * Supports Material You dynamic colors on Android 12+.
 */
object DynamicTheme {
    /**
     * Roles not named here take the defaults of lightColorScheme. The secondary containers reuse
     * the primary container tokens, the same pairing the dynamic branch of DynamicThemeContent
     * forces onto wallpaper schemes.
     */
    val LightColorScheme: ColorScheme = lightColorScheme(
        primary = ColorTokens.Primary,
        onPrimary = Color.White,
        primaryContainer = ColorTokens.PrimaryContainer,
        onPrimaryContainer = ColorTokens.OnPrimaryContainer,
        inversePrimary = Color(0xFFFFB59E),
        
        secondary = Color(0xFF77574D),
        onSecondary = Color.White,
        secondaryContainer = ColorTokens.PrimaryContainer,
        onSecondaryContainer = ColorTokens.OnPrimaryContainer,
        
        tertiary = Color(0xFF6C5D2F),
        onTertiary = Color.White,
        tertiaryContainer = Color(0xFFF5E1A7),
        onTertiaryContainer = Color(0xFF231B00),
        
        background = Color(0xFFFCF8F6),
        onBackground = Color(0xFF231A17),
        surface = Color(0xFFFCF8F6),
        onSurface = Color(0xFF231A17),
        surfaceVariant = Color(0xFFF5DED6),
        onSurfaceVariant = Color(0xFF6C5A53),
        inverseSurface = Color(0xFF392E2B),
        inverseOnSurface = Color(0xFFFFEDE8),
        
        outline = Color(0xFF8A766E),
        outlineVariant = ColorTokens.OutlineVariant,
        
        surfaceContainer = ColorTokens.SurfaceContainer,
        surfaceContainerHigh = Color(0xFFF3E6E1),
        surfaceContainerHighest = Color(0xFFEDDFD9),
        surfaceContainerLow = Color(0xFFFAF2EF),
        surfaceContainerLowest = Color(0xFFFFFFFF),
    )

    /**
     * Roles left out here, such as onTertiary and the inverse surfaces, fall back to the defaults
     * of darkColorScheme rather than to values from LightColorScheme.
     */
    val DarkColorScheme: ColorScheme = darkColorScheme(
        primary = Color(0xFFFFB59E),
        onPrimary = Color(0xFF5D1803),
        primaryContainer = Color(0xFF7C2E15),
        onPrimaryContainer = ColorTokens.PrimaryContainer,
        
        secondary = Color(0xFFE7BDB1),
        onSecondary = Color(0xFF442A22),
        secondaryContainer = Color(0xFF6A3A2C),
        onSecondaryContainer = ColorTokens.PrimaryContainer,
        
        tertiary = Color(0xFFD8C58D),
        tertiaryContainer = Color(0xFF534619),
        onTertiaryContainer = Color(0xFFF5E1A7),
        
        background = Color(0xFF1A1110),
        onBackground = Color(0xFFF1DFDA),
        surface = Color(0xFF1A1110),
        onSurface = Color(0xFFF1DFDA),
        surfaceVariant = Color(0xFF53433F),
        onSurfaceVariant = Color(0xFFD8C2BB),
        
        outline = Color(0xFFA08C86),
        outlineVariant = Color(0xFF53433F),

        surfaceContainer = Color(0xFF271D1B),
        surfaceContainerHigh = Color(0xFF322826),
        surfaceContainerHighest = Color(0xFF3D3230),
        surfaceContainerLow = Color(0xFF231918),
        surfaceContainerLowest = Color(0xFF140C0B),
    )

    /**
     * This is a standalone style and is not the titleLarge entry of AppTypography. It uses 96 sp
     * ExtraBold with letters pulled 4 sp closer.
     */
    val TitleLarge = TextStyle(
        fontWeight = FontWeight.ExtraBold,
        fontSize = 96.sp,
        letterSpacing = (-4).sp
    )

    // Shadow colors of the non-dynamic themes
    val ShadowColor: Color = Color(0xFF5A2814)
    /**
     * It has the same RGB value as ShadowColor with a partial alpha, for softer shadows. The
     * non-dynamic light and dark ThemeColors both use this pair.
     */
    val ShadowColorTranslucent: Color = Color(0x665A2814)
    
    // Theme colors for the light theme without dynamic colors
    val LightGradients = ThemeColors(
        false,
        ColorTokens.Accent,
        ColorTokens.AccentLight,
        ColorTokens.AccentDark,
        ColorTokens.PrimaryMedium,
        ColorTokens.Highlight,
        ColorTokens.Border,
        ColorTokens.Card,
        Color.White,
        ColorTokens.Accent,
        ColorTokens.TextSecondary,
        ShadowColor,
        ShadowColorTranslucent,
        LightColorScheme.onSurfaceVariant,
        GradientColors(
            ColorTokens.Primary,
            ColorTokens.PrimaryMedium,
            ColorTokens.PrimaryContainer,
            ColorTokens.OnPrimaryContainer
        ),
        GradientColors(
            Color(0xFF8A766E),
            Color(0xFFB9A79F),
            Color(0xFFF2E6E1),
            Color(0xFF3E302B)
        )
    )

    /**
     * This is a static local, so providing a new ThemeColors recomposes the whole provided subtree
     * rather than only the readers. Code read outside any provider gets LightGradients.
     */
    val LocalGradientColors = staticCompositionLocalOf<ThemeColors> { LightGradients }

    /**
     * The Int overload of RoundedCornerShape takes a percentage of the shape's smaller side, not
     * dp. For example, on a 100 dp tall card, medium rounds each corner by 20 dp.
     */
    val Shapes: Shapes = Shapes(
        extraSmall = RoundedCornerShape(8),
        small = RoundedCornerShape(12),
        medium = RoundedCornerShape(20),
        large = RoundedCornerShape(28),
        extraLarge = RoundedCornerShape(36)
    )

    /**
     * This is the library's default type scale, kept as the base so AppTypography only overrides
     * weight and letter spacing and inherits sizes and line heights.
     */
    private val DefaultTypography = Typography()
    
    /**
     * The small display, headline and title styles and all body styles pass through unchanged.
     * Only the larger and emphasised levels get heavier weights.
     */
    val AppTypography = Typography(
        displayLarge = DefaultTypography.displayLarge.copy(
            fontWeight = FontWeight.ExtraBold,
            letterSpacing = (-1).sp
        ),
        displayMedium = DefaultTypography.displayMedium.copy(
            fontWeight = FontWeight.Bold,
            letterSpacing = (-0.5).sp
        ),
        displaySmall = DefaultTypography.displaySmall,
        
        headlineLarge = DefaultTypography.headlineLarge.copy(
            fontWeight = FontWeight.Bold
        ),
        headlineMedium = DefaultTypography.headlineMedium.copy(
            fontWeight = FontWeight.Bold
        ),
        headlineSmall = DefaultTypography.headlineSmall,
        
        titleLarge = DefaultTypography.titleLarge.copy(
            fontWeight = FontWeight.Bold
        ),
        titleMedium = DefaultTypography.titleMedium.copy(
            fontWeight = FontWeight.SemiBold
        ),
        titleSmall = DefaultTypography.titleSmall,
        
        bodyLarge = DefaultTypography.bodyLarge,
        bodyMedium = DefaultTypography.bodyMedium,
        bodySmall = DefaultTypography.bodySmall,
        
        labelLarge = DefaultTypography.labelLarge.copy(
            fontWeight = FontWeight.SemiBold
        ),
        labelMedium = DefaultTypography.labelMedium,
        labelSmall = DefaultTypography.labelSmall
    )
    
    /**
     * The result depends on three inputs: themeMode, dynamicColor and the OS version. On devices
     * below Android 12, dynamicColor has no effect and the fixed schemes are used.
     */
    @Composable
    fun DynamicThemeContent(
        themeMode: ThemeMode,
        dynamicColor: Boolean,
        content: @Composable () -> Unit
    ) {
        val darkTheme = when (themeMode) {
            // Only the night bits of uiMode are compared. Both UI_MODE_NIGHT_NO and
            // UI_MODE_NIGHT_UNDEFINED therefore resolve to light.
            ThemeMode.SYSTEM -> (LocalConfiguration.current.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK) ==
                    android.content.res.Configuration.UI_MODE_NIGHT_YES
            ThemeMode.LIGHT -> false
            ThemeMode.DARK -> true
        }
        
        val context = LocalContext.current
        // The order of the when branches matters. The dynamic check comes first, so on Android 12
        // or newer with dynamicColor set, darkTheme only chooses between the two wallpaper
        // schemes.
        val colorScheme: ColorScheme = when {
            // Prefer Material You Dynamic Colors if enabled & supported
            dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                // The dynamic scheme functions need a Context because they read the system's
                // wallpaper-derived palette.
                val dynamicScheme = if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
                // The secondary containers take the primary container colors
                dynamicScheme.copy(
                    secondaryContainer = dynamicScheme.primaryContainer,
                    onSecondaryContainer = dynamicScheme.onPrimaryContainer
                )
            }
            
            // Fallback to our custom curated schemes
            darkTheme -> DarkColorScheme
            else -> LightColorScheme
        }

        // This repeats the exact condition from the colorScheme branch so that ThemeColors always
        // match the scheme that was chosen. The first ThemeColors argument is true only on this
        // path.
        val gradients = if (dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Derive the theme colors from the dynamic color scheme
            if (darkTheme) {
                // This is primary at 55% alpha. The primary gradient below recomputes the same
                // value inline instead of reusing this val.
                val primaryTranslucent = colorScheme.primary.copy(alpha = 0.55f)
                ThemeColors(
                    true,
                    colorScheme.primary,
                    colorScheme.surfaceContainerHigh,
                    colorScheme.primary,
                    primaryTranslucent,
                    colorScheme.surfaceContainerHighest,
                    colorScheme.outlineVariant,
                    colorScheme.outlineVariant,
                    colorScheme.surfaceContainerHigh,
                    colorScheme.onSecondaryContainer,
                    colorScheme.onSurfaceVariant,
                    Color.Black,
                    Color(0x66000000),
                    colorScheme.primary,
                    GradientColors(
                        colorScheme.primary,
                        colorScheme.primary.copy(alpha = 0.55f),
                        colorScheme.primaryContainer,
                        colorScheme.onPrimaryContainer
                    ),
                    GradientColors(
                        colorScheme.outline,
                        colorScheme.outlineVariant,
                        colorScheme.surfaceContainerHigh,
                        colorScheme.onSurface
                    )
                )
            } else {
                // lerp(a, b, f) moves a fraction f from a toward b. For example, 0.45 keeps 55% of
                // primaryContainer and mixes in 45% of surface, so a channel of 0.8 blended with
                // 1.0 gives 0.89. Unlike the dark branch, the light dynamic colors lean toward
                // surface for lighter tints.
                ThemeColors(
                    true,
                    colorScheme.primary,
                    lerp(colorScheme.primaryContainer, colorScheme.surface, 0.45f),
                    colorScheme.onPrimaryContainer,
                    lerp(colorScheme.primary, colorScheme.primaryContainer, 0.5f),
                    lerp(colorScheme.primaryContainer, colorScheme.surface, 0.55f),
                    colorScheme.outlineVariant,
                    colorScheme.surfaceContainerHighest,
                    colorScheme.surfaceContainerLowest,
                    colorScheme.onSecondaryContainer,
                    colorScheme.onSurfaceVariant,
                    Color.Black,
                    Color(0x55000000),
                    colorScheme.primary,
                    GradientColors(
                        colorScheme.primary,
                        lerp(colorScheme.primary, colorScheme.primaryContainer, 0.5f),
                        colorScheme.primaryContainer,
                        colorScheme.onPrimaryContainer
                    ),
                    GradientColors(
                        colorScheme.outline,
                        colorScheme.outlineVariant,
                        colorScheme.surfaceContainerHigh,
                        colorScheme.onSurface
                    )
                )
            }
        } else if (darkTheme) {
            // Like the dark dynamic case, this reads roles from DarkColorScheme. It keeps the
            // brand shadow colors instead of black, and its two gradients use fixed literals
            // rather than scheme roles.
            ThemeColors(
                false,
                colorScheme.primary,
                colorScheme.surfaceContainerHigh,
                colorScheme.primary,
                colorScheme.primary.copy(alpha = 0.55f),
                colorScheme.surfaceContainerHighest,
                colorScheme.outlineVariant,
                colorScheme.outlineVariant,
                colorScheme.surfaceContainerHigh,
                colorScheme.primary,
                colorScheme.onSurfaceVariant,
                ShadowColor,
                ShadowColorTranslucent,
                colorScheme.onSurfaceVariant,
                GradientColors(
                    Color(0xFFFFB59E),
                    Color(0xFFE8896A),
                    Color(0xFF6A3A2C),
                    ColorTokens.PrimaryContainer
                ),
                GradientColors(
                    Color(0xFFA08C86),
                    Color(0xFF6E5F5A),
                    Color(0xFF322826),
                    Color(0xFFE7D7D1)
                )
            )
        } else {
            // This is the same instance used as the composition local's default, so a provided
            // light theme and an unprovided read give identical colors.
            LightGradients
        }

        // Only the content inside this provider sees the chosen gradients. The color scheme goes
        // separately into ComposeLambda along with the content, and the resulting object is
        // invoked immediately.
        CompositionLocalProvider(LocalGradientColors provides gradients) {
            ComposeLambda(8, colorScheme, content)()
        }
    }
    
    // Helper functions
    @Composable
    fun currentColors(): ThemeColors = LocalGradientColors.current
    
    @Composable
    fun currentGradientColors(isDark: Boolean): GradientColors {
        // When isDark is true this returns the ThemeColors primaryGradient, otherwise its
        // neutralGradient, both taken from whatever provider is currently in scope.
        return if (isDark) currentColors().primaryGradient else currentColors().neutralGradient
    }
}
