/*
 * Draws one of five widget pieces from a WidgetSnap, chosen by length. 0 is a caption with a room
 * and setpoint legend, 1 is the cooling and power buttons, 2 stacks that button row over the
 * temperature and a status line, 3 is the temperature alone, and any other value places case 3
 * between the two buttons. Cases 2 and the default build a nested WidgetSnapContent with length 1
 * or 3, so those layouts are written only once.
 */
package app.climate.ui5

class WidgetSnapContent(
    private val snap: WidgetSnap,
    private val length: Int,
) : (Any, Z.I_2, Int) -> Unit {
    override fun invoke(scope: Any, composer: Z.I_2, changed: Int) {
        // The scope type must match the case: 0, 1 and the default cast it to d2.r_2, case 2 casts
        // it to d2.h_2, and case 3 ignores it. A mismatched scope throws ClassCastException.
        when (length) {
            0 -> {
                val row = scope as d2.r_2
                val secondary = V1.k_2.e
                val labelColor = (composer.k(secondary) as c2.b_2).v
                val style = i2.f_2(labelColor, n1.o_2(f.b_2.m(11)), i2.b_2(500), 120)
                w5.A_2.c("Last 12 h", row.a(), style, 0, composer, 6, 8)
                val setpoint = snap.setpoint
                // The "Set" part appears only when there is a setpoint and power is on; otherwise
                // the legend is just "— Room".
                val legend = "\u2014 Room" + if (setpoint != null && snap.power) "  \u2504 Set " + formatTemperature(setpoint) + "\u00b0" else ""
                val legendColor = (composer.k(secondary) as c2.b_2).v
                val legendStyle = i2.f_2(legendColor, n1.o_2(f.b_2.m(11)), null, 124)
                w5.A_2.c(legend, null, legendStyle, 0, composer, 0, 10)
            }
            1 -> {
                val ui5 = scope as d2.r_2
                val cooling = snap
                coolingButton(cooling, 32, composer, 48)
                Q2.v_2.c(ui5.a(), composer, 0)
                powerButton(cooling, 34, composer, 48)
            }
            2 -> {
                val column = scope as d2.h_2
                val rowModifier = P2.I_2.q(V1.o_2.a)
                val composableLambda = j0.e_2.e(-185429488, WidgetSnapContent(snap, 1), composer)
                M3.f_2.f(rowModifier, 0, 1, composableLambda, composer, 3072, 2)
                Q2.v_2.c(column.a(), composer, 0)
                showTemperature(snap, 34, composer, 48)
                // Status priority is sending, then offline, then off. Only when none of these
                // applies does the setpoint text fill in, and with no setpoint either, the line is
                // just the name, for example "Bedroom" rather than "Bedroom · Offline".
                var status: String? = when {
                    snap.sending -> "Sending\u2026"
                    !snap.online -> "Offline"
                    !snap.power -> "Off"
                    else -> null
                }
                if (status == null) {
                    status = snap.setpoint?.let { "Set " + formatTemperature(it) + "\u00b0" }
                }
                val statusLine = listOfNotNull(snap.name, status).joinToString(" \u00b7 ")
                val style = (composer.k(V1.k_2.e) as c2.b_2).v
                val textOptions = i2.f_2(style, n1.o_2(f.b_2.m(12)), null, 124)
                w5.A_2.c(statusLine, null, textOptions, 1, composer, 3072, 2)
            }
            3 -> {
                showTemperature(snap, 26, composer, 48)
            }
            else -> {
                val ui5 = scope as d2.r_2
                val cooling = snap
                coolingButton(cooling, 32, composer, 48)
                Q2.v_2.c(P2.I_2.I(10f), composer, 0)
                M3.f_2.f(ui5.a(), 0, 1, j0.e_2.e(-1059119606, WidgetSnapContent(cooling, 3), composer), composer, 3072, 2)
                powerButton(cooling, 36, composer, 48)
            }
        }
    }
}
