// Library part of ComposableContent (kinds 0 to 2: compiler output of foundation's text context menu,
// its content-colour slot and its Drawable / RemoteAction item icons), moved out of
// ComposableContent.kt; left out of the build (category M).
package app.compose

import android.app.RemoteAction
import android.graphics.drawable.Drawable
import app.holder.ContentHolder
import app.functions.ContentSlot
import app.theme.ColorValue
import app.ui.UiComposer

class ComposableContentLibrary(
    @JvmField val captured: Any?,
    @JvmField val kind: Int,
) : ContentSlot {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        return when (kind) {
            0 -> {
                // The colour is unboxed from its ColorValue wrapper because the change check and
                // EmptyStatePanel.show both take the raw value.
                val color = (p1 as ColorValue).value
                val composer = p2 as UiComposer
                var changed = (p3 as Number).toInt()
                // When the caller left the colour's change bits unset (bits 1 and 2 are zero), the
                // composer is asked directly: 4 means the colour differs from last time and 2
                // means it is the same.
                if (changed and 6 == 0) {
                    changed = changed or if (composer.changed(color)) 4 else 2
                }
                // Skipping is allowed only when bit 0 is clear and the bits under 0x13 equal 18,
                // meaning the colour was reported as unchanged.
                if (composer.shouldExecute(changed and 1, changed and 0x13 != 18)) {
                    // The colour's change bits move up three places (masked by 0x70) because the
                    // colour is the second argument of show, after the content.
                    EmptyStatePanel.show((captured as ContentHolder).content, color, composer, changed shl 3 and 0x70)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            1 -> {
                p1 as ColorValue
                val composer = p2 as UiComposer
                val changed = (p3 as Number).toInt()
                if (composer.shouldExecute(changed and 1, changed and 0x11 != 16)) {
                    // Drawable and RemoteAction icons go to separate ChoiceClickHandler calls; 48
                    // is the fixed change mask passed with each icon.
                    ChoiceClickHandler.drawableIcon(captured as Drawable, composer, 48)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            2 -> {
                p1 as ColorValue
                val composer = p2 as UiComposer
                val changed = (p3 as Number).toInt()
                if (composer.shouldExecute(changed and 1, changed and 0x11 != 16)) {
                    ChoiceClickHandler.remoteIcon((captured as RemoteAction).icon, composer, 48)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            else -> throw IllegalArgumentException("kind $kind is in ComposableContent")
        }
    }
}
