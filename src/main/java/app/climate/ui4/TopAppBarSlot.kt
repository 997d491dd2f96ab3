package app.climate.ui4

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import app.ui2.Button

/** Top app bar actions: kind 0 shows [AutoSettingsContentButton], any other kind an icon button
 *  when [content] is set. */
private class TopAppBarSlot(
  private val kind: Int,
  private val content: (() -> Unit)?,
) : (RowScope, Composer, Int) -> Unit {
  override operator fun invoke(scope: RowScope, composer: Composer, changed: Int) {
    val wide = kind == 0
    when {
      // Keeps the previous output only when the masked flags equal 0b10000 and the composer allows
      // skipping.
      changed and 0b10001 == 0b10000 && composer.skipping -> composer.skipToGroupEnd()
      wide -> AutoSettingsContentButton(content, null, false, null, null, null, TopBarSlots.buttonContent, composer, 805306368, 510)
      else -> content?.let { Button.iconButton(it, null, false, null, null, TopBarSlots.iconContent, composer, 1572864, 62) }
    }
  }
}
