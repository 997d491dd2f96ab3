/*
 * A replacement span that measures zero width and draws nothing. It copies the paint's font
 * metrics into the line's metrics, so the line keeps the text's height. Call getSize before
 * reading width or height; until then their getters call Preconditions.illegalState.
 */
package app.text

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import util.Preconditions
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

class PlaceholderSpan : ReplacementSpan() {
    /**
     * getSize sets this flag, and the width and height getters check it.
     */
    private var laidOut: Boolean = false
    /**
     * This is recaptured from the paint on every getSize call. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fontMetrics: Paint.FontMetricsInt
        private set
    var height = 0
        get() {
            if (!laidOut) {
                Preconditions.illegalState("PlaceholderSpan is not laid out yet.")
            }
            return field
        }
    var width = 0
        get() {
            if (!laidOut) {
                Preconditions.illegalState("PlaceholderSpan is not laid out yet.")
            }
            return field
        }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fontMetricsInt: Paint.FontMetricsInt?): Int {
        laidOut = true

        val textSize = paint.textSize

        fontMetrics = paint.fontMetricsInt


        // Ascent is negative above the baseline, so descent must exceed ascent for the line height
        // to be positive.
        if (fontMetrics.descent <= fontMetrics.ascent) {
            Preconditions.illegalArgument("Invalid fontMetrics: line height can not be negative.")
        }

        // The ceiling of 0 is 0, so both sizes are always zero.
        width = ceil(0.toFloat()).toInt()
        height = ceil(0.toFloat()).toInt()
        if (fontMetricsInt != null) {
            fontMetricsInt.ascent = fontMetrics.ascent
            fontMetricsInt.descent = fontMetrics.descent
            fontMetricsInt.leading = fontMetrics.leading
            // This raises the ascent to at least the placeholder height. With height 0 and an
            // ascent of -20, the test -20 > 0 fails and the ascent stays -20.
            if (fontMetricsInt.ascent > -this.height) {
                fontMetricsInt.ascent = -this.height
            }
            // Top and bottom widen as needed to enclose the adjusted ascent and descent.
            fontMetricsInt.top = min(fontMetrics.top, fontMetricsInt.ascent)
            fontMetricsInt.bottom = max(fontMetrics.bottom, fontMetricsInt.descent)
        }
        return this.width
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
    }

}
