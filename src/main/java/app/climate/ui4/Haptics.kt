@file:JvmName("Haptics")

package app.climate.ui4

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

/** `performHapticFeedback` under a name Java can call (its own is mangled): [type] 9 is TextHandleMove. */
fun perform(haptics: HapticFeedback, type: Int) = haptics.performHapticFeedback(HapticFeedbackType(type))
