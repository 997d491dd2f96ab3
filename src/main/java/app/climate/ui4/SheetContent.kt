/*
 * Adapts a sheet's column slot into a call to TimerScheduleContent with the captured values,
 * skipping the body when nothing changed.
 */
package app.climate.ui4

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer

/** Sheet content: renders [TimerScheduleContent] with the sheet's values and callbacks. */
private class SheetContent(
  private val enabled: Boolean,
  private val onDismiss: () -> Unit,
  private val header: (Any?) -> Unit,
  private val body: (Any?) -> Unit,
  private val footer: () -> Unit,
) : (ColumnScope, Composer, Int) -> Unit {
  override operator fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
    // The body is skipped only when the changed bits masked with 0b10001 equal 0b10000 and the
    // composer allows skipping. skipToGroupEnd then moves the composer past the content without
    // running it.
    if (changed and 0b10001 != 0b10000 || !composer.skipping) {
      TimerScheduleContent(enabled, onDismiss, header, body, footer, composer, 0)
    } else {
      composer.skipToGroupEnd()
    }
  }
}
