package app.ui

/** A choice shown as a chip; ComposeSlotLambda kind 2 shows its [label]. */
interface ChoiceItem {
    val label: String
}
