package app.climate.ui5

/** Chips created without a kind get [ChipKind.PLAIN]. */
data class ChipData(val icon: Int?, val text: String, val kind: ChipKind) {
    constructor(icon: Int?, text: String) : this(icon, text, ChipKind.PLAIN)
}
