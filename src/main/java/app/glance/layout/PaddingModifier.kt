/*
 * Six padding sides; left and right default to empty, while start, top, end and bottom must be
 * passed.
 */
package app.glance.layout

data class PaddingModifier(
    val left: PaddingDimension = PaddingDimension(),
    val start: PaddingDimension,
    val top: PaddingDimension,
    val right: PaddingDimension = PaddingDimension(),
    val end: PaddingDimension,
    val bottom: PaddingDimension
) : ModifierElement
