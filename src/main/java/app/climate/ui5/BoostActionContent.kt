/*
 * Renders the boost button's row as an icon, a 6 dp spacer and a text label, and every part
 * switches on active: the close icon, a "Cancel boost" label and the end time while boosting,
 * otherwise the unit icon and the boost length.
 */
package app.climate.ui5

import com.solnora.climate.R
import com.solnora.climate.auto.BoostController
import com.solnora.climate.auto.BoostLength

class BoostActionContent(
    private val active: Boolean,
    private val extras: WidgetExtras,
) : (d2.r_2, Z.I_2, Int) -> Unit {
    override fun invoke(scope: d2.r_2, composer: Z.I_2, changed: Int) {
        val boostColor = if (active) {
            (composer.k(V1.k_2.e) as c2.b_2).j
        } else {
            (composer.k(V1.k_2.e) as c2.b_2).b
        }
        // While active, extras.boostUntil must be non-null, or the !! throws before anything is
        // drawn.
        val content = if (active) "Until ${BoostController.clockLabel(extras.boostUntil!!)}" else "Boost ${BoostLength.short(extras.boostMinutes)}"
        val boostIcon = if (active) R.drawable.wi_close else R.drawable.wi_ac_unit
        // The label is set only while active; the inactive icon gets null.
        val boostLabel = if (active) "Cancel boost" else null
        val icon = V1.a_2(boostIcon)
        L5.a_2.d(icon, boostLabel, P2.I_2.D(18f), 0, V1.g_2(
            V1.v_2(boostColor),
        ), composer, 32768, 8)
        Q2.v_2.c(P2.I_2.I(6f), composer, 0)
        w5.A_2.c(content, null, i2.f_2(boostColor, n1.o_2(f.b_2.m(14)), i2.b_2(500), 120), 1, composer, 3072, 2)
    }
}
