/*
 * A leading-margin span that reserves no margin. When drawing, it translates the canvas right on
 * the text's final line, but only if that line is ellipsized. The distance is the sum of the left
 * and right paddings from the layout extension functions.
 */
package app.text

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan
import compose.ellipsizedLeftPadding
import compose.ellipsizedRightPadding

class EllipsisMarginSpan : LeadingMarginSpan {
    override fun getLeadingMargin(first: Boolean): Int {
        return 0
    }

    override fun drawLeadingMargin(
        canvas: Canvas?,
        paint: Paint?,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence?,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout?
    ) {
        // Without a layout or a paint, neither the line nor its paddings can be measured.
        if (layout == null || paint == null) return

        val line = layout.getLineForOffset(start)
        val lastLine = line == layout.lineCount - 1

        // Only the layout's final line qualifies, so an ellipsized earlier line is left alone.
        val ellipsised = lastLine && layout.getEllipsisCount(line) > 0
        if (!ellipsised) {
            return
        }


        val lineLeft = layout.ellipsizedLeftPadding(line, paint)
        // Despite its name, this value is the combined padding width, not a coordinate.
        val lineRight = lineLeft + layout.ellipsizedRightPadding(line, paint)

        // A combined padding of zero needs no shift.
        if (lineRight == 0f) {
            return
        }

        // Shift the ellipsized last line by its combined padding
        canvas!!.translate(lineRight, 0f)
    }
}
