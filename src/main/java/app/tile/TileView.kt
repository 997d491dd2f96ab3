package app.tile

/**
 * An immutable value holding a tile's label, state and subtitle. Equality and hashing cover all
 * three fields.
 */
class TileView(val label: String, val state: Int, val subtitle: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TileView) return false

        if (state != other.state) return false
        if (label != other.label) return false
        if (subtitle != other.subtitle) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash starts from state and folds in label, then subtitle, with multiplier 31. These
        // are the fields equals compares, so equal views hash equally.
        var result = state
        result = 31 * result + label.hashCode()
        result = 31 * result + subtitle.hashCode()
        return result
    }

    override fun toString(): String {
        return "TileView(state=$state, label=$label, subtitle=$subtitle)"
    }

}
