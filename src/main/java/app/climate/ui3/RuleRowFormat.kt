package app.climate.ui3

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import app.model.EntityBinder
import com.solnora.climate.auto.Targets

/** A rule's setpoint as its row in a rule list ([ScreenContentLambda]) shows it, e.g. "72°". */
internal fun formatPreset(temp: Double): String = Targets.fmt(temp) + "°"

/** A rule's mode as its row shows it: the mode's label, "Cool" when the value names none (as [com.solnora.climate.auto.Rule.actionLabel]). */
internal fun formatMode(mode: Int): String = EntityBinder.findMode(mode)?.label ?: "Cool"

/** A rule row held pressed: [index] is its place among the pressed rows, -1 when it is not one; a pressed row shrinks by the app's press scale (0.975). */
internal fun Modifier.pressScale(index: Int): Modifier = if (index >= 0) scale(0.975f) else this
