package app.climate.ui5

/** How a widget chip is coloured: the mode chip, a plain chip, or a strong (boost, running) one. */
enum class ChipKind { MODE, PLAIN, STRONG }
