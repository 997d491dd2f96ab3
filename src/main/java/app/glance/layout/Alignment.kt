/*
 * Holds a horizontal and vertical integer pair compared by value; equals requires the exact
 * runtime class, hashCode is 31 * horizontal + vertical (Unit gives 32), and toString formats each
 * field through MacPredicate.asString and Placement.asString.
 */
package app.glance.layout

/** A pair of horizontal and vertical alignment values. */
class Alignment(val horizontal: Int, val vertical: Int) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (Alignment::class.java != other?.javaClass) return false
        other as Alignment
        return horizontal == other.horizontal && vertical == other.vertical
    }

    override fun hashCode(): Int {
        var result = horizontal.hashCode()
        result = 31 * result + vertical.hashCode()
        return result
    }

    override fun toString(): String {
        return "Alignment(horizontal=" + MacPredicate.asString(horizontal) +
            ", vertical=" + Placement.asString(vertical) + ")"
    }

    companion object {
        val Origin = Alignment(0, 0)

        val Unit = Alignment(1, 1)
    }
}
