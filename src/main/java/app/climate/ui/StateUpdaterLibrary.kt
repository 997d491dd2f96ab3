// Library part of StateUpdater (cases 0-1: text-field selection and animation internals, obfuscated library refs),
// moved out of StateUpdater.kt; left out of the build (category M, library part).
package app.climate.ui

class StateUpdaterLibrary private constructor(val kind: Int, val enabled: Boolean, val source: Any?, val payload: Any?, val extra: Any?, val other: Any?) : (Any?) -> Any? {
    constructor(layout: E.p0_2, update: u0.r_2, enabled: Boolean, textValue: P.o0_2, filter: g1.q_2) : this(0, enabled, layout, update, textValue, filter)
    constructor(enabled: Boolean, panel: m.N_2, toggle: Z.b0_2, state: m.l0_2, other: m.l0_2) : this(1, enabled, panel, toggle, state, other)

    override fun invoke(p0: Any?): Any? {
        when (kind) {
            0 -> {
                val data = p0 as v0.b_2
                val layout = source as E.p0_2
                // When layout.b() is false, payload is passed to u0.r_2.a. Otherwise layout.c is
                // notified.
                if (!layout.b()) {
                    u0.r_2.a(payload as u0.r_2)
                } else {
                    layout.c?.let { (it as R0.p0_2).b() }
                }
                if (layout.b() && enabled) {
                    if (layout.a() == E.c0_2.Selection) {
                        (extra as P.o0_2).g(data)
                    } else {
                        (layout.d()?.b(data.a, true))?.let {
                            val result = (other as g1.q_2).o(
                                it,
                            )
                            // Replaces the selection with a collapsed range at result. Example:
                            // result 5 gives the range 5..5.
                            layout.v.invoke(
                                g1.x_2.a(
                                    layout.d.b as g1.x_2,
                                    null,
                                    b1.F_2.b(result, result),
                                    5,
                                ),
                            )
                            // Cursor mode is entered only when the text is non-empty.
                            if (layout.a.a.b.length > 0) {
                                layout.k.value = E.c0_2.Cursor
                            }
                        }
                    }
                }
                return Unit
            }

            1 -> {
                val scope = p0 as w0.N_2
                val panel = source as m.N_2

                val visible = panel.c
                val state = extra as m.l0_2
                scope.l(
                    if (!enabled) (state.q.value as Number).toFloat() else if (visible.value as Boolean) 1.0f else 0.8f,
                )
                scope.n(
                    if (!enabled) (state.q.value as Number).toFloat() else if (visible.value as Boolean) 1.0f else 0.8f,
                )
                scope.c(
                    if (!enabled) ((other as m.l0_2).q.value as Number).toFloat() else if (visible.value as Boolean) 1.0f else 0.0f,
                )
                scope.w(((payload as Z.b0_2).value as w0.V_2).a)
                return Unit
            }

            else -> return Unit
        }
    }
}
