/*
 * Draws one of three composable bodies, chosen by a kind code fixed at construction. Kind 0 is a
 * leading indicator or icon and then text, kind 1 is a button whose click action is created once
 * through the composer, and kind 2 is a tinted mode icon. Every branch casts payload and label out
 * of Any?, so a value of the wrong type fails when the body is composed.
 */
package app.climate.ui4

import T.X2_2
import T.o4
import app.climate.ui5.ClimateContent
import com.solnora.climate.R

/**
 * Content lambdas: a button's progress indicator or icon followed by its label (kind 0),
 * a top app bar action button (kind 1) and a widget row's mode icon (kind 2).
 */
class ControlLambda private constructor(
    private val kind: Int,
    private val enabled: Boolean,
    private val payload: Any?,
    private val label: Any?,
) : Function3<Any, Z.I_2, Int, Unit> {
    /**
     * The primary constructor is private, so kind is only ever 0, 1 or 2. Which one it gets
     * depends on which of these three signatures the arguments match.
     */
    constructor(enabled: Boolean, payload: D0.g_2, label: String) : this(0, enabled, payload, label)
    constructor(label: String, payload: String, enabled: Boolean) : this(2, enabled, payload, label)
    constructor(payload: (() -> Unit)?, enabled: Boolean, label: Z.b0_2) : this(1, enabled, payload, label)

    override fun invoke(scope: Any, composer: Z.I_2, flags: Int) {
        when (kind) {
            0 -> {
                // The mask keeps bits 0x10 and 0x01. Flags 16 give 16, and if B() is true, S()
                // runs and nothing is drawn. Flags 17 give 17, so the body is drawn.
                if ((flags and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    val modifier = p0.n_2.a
                    // Each path passes its own integer key to Z, and both share the q(false)
                    // below. payload is cast to D0.g_2 only when enabled is false.
                    if (enabled) {
                        composer.Z(1102318151)
                        X2_2.a(v.x0_2.h(modifier, 18f), 0L, 2f, 0L, 0, 0.0f, composer, 390, 58)
                    } else {
                        composer.Z(1102320458)
                        T.w1_2.a(payload as D0.g_2, null, v.x0_2.h(modifier, 20f), 0L, composer, 432, 8)
                    }
                    composer.q(false)
                    v.c_2.h(composer, v.x0_2.l(modifier, 8f))
                    val style = (composer.k(T.S1_2.b) as T.O1_2).b.m
                    o4.b(label as String, null, 0L, 0L, null, 0L, null, 0L, 0, false, 1, 0, style, composer, 0, 24576, 114686)
                }
            }
            1 -> {
                if ((flags and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else if (payload != null) {
                    composer.Z(5004770)
                    var remembered = composer.M()
                    // If M() returns the sentinel Z.k_2.a, a StateAction is built from label with
                    // code 9 and passed to k0. Any other returned object is cast and used as the
                    // click action.
                    if (remembered === Z.k_2.a) {
                        remembered = StateAction(label as Z.b0_2, 9)
                        composer.k0(remembered)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val onClick = remembered as () -> Unit
                    composer.q(false)
                    T.z_2.k(onClick, null, !enabled, null, null, DialogEnter.iconContent, composer, 1572870, 58)
                }
            }
            else -> {
                val textColor: j2.a_2
                if (enabled) {
                    composer.Z(1553698000)
                    textColor = (composer.k(V1.k_2.e) as c2.b_2).h
                } else {
                    composer.Z(1553699436)
                    textColor = (composer.k(V1.k_2.e) as c2.b_2).v
                }
                composer.q(false)
                val widgetColors = ClimateContent.widgetColors
                val mode = label as String
                // Matching is exact and case-sensitive: "sleep" and "away" get their own icons,
                // and every other mode string falls back to wi_home.
                val iconRes = if (mode == "sleep") {
                    R.drawable.wi_bedtime
                } else if (mode == "away") {
                    R.drawable.wi_directions_walk
                } else {
                    R.drawable.wi_home
                }
                val image = V1.a_2(iconRes)
                val colorFilter = V1.g_2(V1.v_2(textColor))
                val modifier = P2.I_2.D(18f)
                L5.a_2.d(image, payload as String, modifier, 0, colorFilter, composer, 32768, 8)
            }
        }
    }
}
