/*
 * Draws one horizontal line across the full width of the draw area at its vertical middle, either
 * solid or dashed.
 */
package app.climate.ui4

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

class DashedLine(
    private val color: Color,
    private val solid: Boolean
) : Function1<DrawScope, Unit> {
    override fun invoke(drawScope: DrawScope) {
        val width = drawScope.size.width
        val centerY = drawScope.size.height / 2
        val start = Offset(0f, centerY)
        val end = Offset(width, centerY)
        // The stroke is 2.5 dp converted to pixels with the scope's density, so it keeps the same
        // physical thickness across screens.
        val strokeWidth = with(drawScope) { 2.5.dp.toPx() }
        // The dash pattern is 7 px on and 5 px off. A null path effect draws an unbroken line.
        val dash = if (solid) null else PathEffect.dashPathEffect(floatArrayOf(7f, 5f))
        drawScope.drawLine(color, start, end, strokeWidth, cap = StrokeCap.Round, pathEffect = dash)
    }
}
