/*
 * Supplies the inner content of buttons, plus a two-row information block, chosen by an integer
 * kind. Calling an instance emits composables into whatever layout encloses the call, so a button
 * can use it as its content. The companion creates one shared instance for each kind from 0 to 10.
 * Any other kind falls through to the information rows.
 */
package app.climate.ui4

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Logout
import androidx.compose.material.icons.rounded.Build
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.climate.icons.appIcon
import app.climate.ui3.row

// Button labels and the about card content, chosen by kind.
class ButtonContent4(val kind: Int) {
  @Composable
  operator fun invoke(scope: Any) {
    // Each kind maps to one fixed label, and kinds 2 and 4 render the same "Cancel" text.
    when (kind) {
      0 -> {
        Text("Sign out")
      }
      1 -> {
        // contentDescription is null because the Text that follows already carries the label.
        Icon(Icons.AutoMirrored.Rounded.Logout, contentDescription = null)
        // An 8 dp gap keeps the icon apart from the label text.
        Spacer(Modifier.width(8.dp))
        Text("Sign out")
      }
      2 -> {
        Text("Cancel")
      }
      3 -> {
        Text("Reset")
      }
      4 -> {
        Text("Cancel")
      }
      5 -> {
        Text("Open settings")
      }
      6 -> {
        Text("Got it")
      }
      7 -> {
        Text("Later")
      }
      8 -> {
        Text("Retry")
      }
      9 -> {
        Text("Not now")
      }
      10 -> {
        Text("Update")
      }
      else -> {
        // Any kind outside 0 to 10, such as -1 or 11, reaches this branch and draws two icon,
        // title and body rows.
        row(appIcon(), "Climate", "Version 2.1 · works with DKN Cloud NA (Daikin Sky Air / VRV Wi-Fi adaptors)")
        row(Icons.Rounded.Build, "Adding a new unit", "Wi-Fi setup of a new adaptor still uses the official DKN app; it shows up here automatically.")
      }
    }
  }

  /**
   * Each field is built once, so repeated uses share one object instead of making a new instance
   * per call.
   */
  companion object {
    @JvmField
    val signOut: ButtonContent4 = ButtonContent4(0)

    @JvmField
    val signOutWithIcon: ButtonContent4 = ButtonContent4(1)

    @JvmField
    val cancel: ButtonContent4 = ButtonContent4(2)

    @JvmField
    val reset: ButtonContent4 = ButtonContent4(3)

    @JvmField
    val cancelSecondary: ButtonContent4 = ButtonContent4(4)

    @JvmField
    val openSettings: ButtonContent4 = ButtonContent4(5)

    @JvmField
    val gotIt: ButtonContent4 = ButtonContent4(6)

    @JvmField
    val later: ButtonContent4 = ButtonContent4(7)

    @JvmField
    val retry: ButtonContent4 = ButtonContent4(8)

    @JvmField
    val notNow: ButtonContent4 = ButtonContent4(9)

    @JvmField
    val update: ButtonContent4 = ButtonContent4(10)
  }

}
