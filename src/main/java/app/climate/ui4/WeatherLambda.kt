/*
 * Renders one of four composable bodies selected by kind, casting payload to whatever type that
 * body needs. flag has a different effect in each kind: it adds an icon, picks indicator or text,
 * is forwarded to boostButton, or sets the value size. Only kinds 0 and 1 can skip drawing based
 * on flags.
 */
package app.climate.ui4

import T.X2_2
import T.o4
import app.climate.ui5.ClimateContent
import app.climate.ui5.WidgetExtras
import app.climate.ui5.WidgetSnap

/**
 * Content lambdas: a labelled piece with an optional icon (kind 0), the sign-in button's
 * progress indicator or label (kind 1), a widget boost row (kind 2) and the widget's
 * setpoint column (other kinds).
 */
class WeatherLambda(
    private val payload: Any?,
    private val flag: Boolean,
    private val kind: Int,
) : Function3<Any, Z.I_2, Int, Unit> {
    /**
     * Same as the primary constructor with the first two arguments swapped.
     */
    constructor(flag: Boolean, payload: Any?, kind: Int) : this(payload, flag, kind)

    override fun invoke(scope: Any, composer: Z.I_2, flags: Int) {
        when (kind) {
            0 -> {
                if ((flags and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else {
                    composer.Z(735636970)
                    // The Z and q(false) pair wraps only the optional 18-unit icon and its 4-unit
                    // spacer, so the text is drawn either way.
                    if (flag) {
                        val icon = L5.a_2.v()
                        val modifier = p0.n_2.a
                        T.w1_2.a(icon, null, v.x0_2.h(modifier, 18f), 0L, composer, 432, 8)
                        v.c_2.h(composer, v.x0_2.l(modifier, 4f))
                    }
                    composer.q(false)
                    o4.b(payload as String, null, 0L, 0L, null, 0L, null, 0L, 0, false, 1, 0, null, composer, 0, 27648, 237566)
                }
            }
            1 -> {
                if ((flags and 0x11) == 16 && composer.B()) {
                    composer.S()
                } else if (flag) {
                    composer.Z(-225933597)
                    X2_2.a(v.x0_2.h(p0.n_2.a, 22f), (payload as T.H0_2).b, 2.5f, 0L, 0, 0.0f, composer, 390, 56)
                    composer.q(false)
                } else {
                    composer.Z(-422926467)
                    val style = (composer.k(T.S1_2.b) as T.O1_2).b.h
                    o4.b("Sign in", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, style, composer, 6, 0, 131070)
                    composer.q(false)
                }
            }
            2 -> {
                // scope must be a d2.r_2, and its a() value is forwarded to boostButton as the
                // weight.
                val weight = (scope as d2.r_2).a()
                val extras = payload as WidgetExtras
                ClimateContent.boostButton(extras, weight, flag, composer, 0)
                Q2.v_2.c(P2.I_2.I(8f), composer, 0)
                ClimateContent.presetPill(extras, composer, 432)
            }
            else -> {
                val colorsLocal = V1.k_2.e
                val labelColor = (composer.k(colorsLocal) as c2.b_2).v
                val labelSize = f.b_2.m(9)
                w5.A_2.c("SET", null, i2.f_2(labelColor, n1.o_2(labelSize), i2.b_2(500), 120), 0, composer, 6, 10)
                val snap = payload as WidgetSnap
                val power = snap.power
                // With power on, the setpoint is formatted and a degree sign is appended, so a
                // formatted "21.5" becomes "21.5°". With power off, the text is "Off" in colour v,
                // the same colour as the SET label.
                val temperature = if (power) {
                    q0.a_2.d(ClimateContent.formatTemperature(snap.setpoint), "\u00b0")
                } else {
                    "Off"
                }
                val valueColor: j2.a_2
                if (power) {
                    composer.Z(662007513)
                    valueColor = (composer.k(colorsLocal) as c2.b_2).t
                } else {
                    composer.Z(662008608)
                    valueColor = (composer.k(colorsLocal) as c2.b_2).v
                }
                composer.q(false)
                // flag shrinks the value text from 19 to 16.
                val valueSize = f.b_2.m(if (flag) 16 else 19)
                w5.A_2.c(temperature, null, i2.f_2(valueColor, n1.o_2(valueSize), i2.b_2(700), 120), 0, composer, 0, 10)
            }
        }
    }
}
