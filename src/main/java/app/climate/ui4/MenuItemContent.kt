package app.climate.ui4

/** The text of a "Remind every" choice: "250 h". */
@androidx.compose.runtime.Composable
fun MenuItemContent(hours: Int) {
    androidx.compose.material3.Text("$hours h")
}
