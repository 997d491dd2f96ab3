package app.climate.ui4

import androidx.compose.runtime.MutableState

/** A "Remind every" choice ([FilterMenuItems]): sets the filter reminder to [hours] and closes the menu. */
class ChoiceClickHandler(
    private val selection: AutoSettingsActions,
    private val hours: Int,
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        expanded.value = false
        selection.onFilterInterval(hours)
    }
}

/** The text of a "Remind every" choice: "250 h". */
@androidx.compose.runtime.Composable
fun MenuItemContent(hours: Int) {
    androidx.compose.material3.Text("$hours h")
}
