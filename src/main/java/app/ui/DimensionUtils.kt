package app.ui

/** Pixel positions for the widget's room chart. */
object DimensionUtils {
    /** Spreads the list's indices evenly over [width] px: the first at 0, the last at the right edge. */
    fun xForIndex(values: List<*>, width: Int, index: Int): Float =
        if (values.size < 2) 0f else index * (width - 1).toFloat() / (values.size - 1)

    /** [value] between [lo] (bottom edge) and [hi] ([padTop] below the top edge). */
    fun yForValue(padTop: Float, height: Int, lo: Double, hi: Double, value: Double): Float {
        val span = (hi - lo).takeIf { it > 0 } ?: 1.0
        return (padTop + (1 - (value - lo) / span) * (height - padTop)).toFloat()
    }
}
