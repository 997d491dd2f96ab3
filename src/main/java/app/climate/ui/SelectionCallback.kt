/*
 * Handles a new value of the incoming type. It always records the value on the view model. When
 * `enabled` is true, it also refreshes handle values according to the view model's mode. Finally,
 * when a series of null checks and conditions pass, it hands the selection and filter to a
 * listener.
 */
package app.climate.ui

class SelectionCallback(val viewModel: E.p0_2, val enabled: Boolean, val toggleState: R0.a1_2, val panel: P.o0_2, val selection: g1.x_2, val filter: g1.q_2) : (Any?) -> Any? {
    override fun invoke(p0: Any?): Any {
        val info = p0 as O0.u_2
        viewModel.h = info
        // Both assignments happen before the `enabled` check, so the value is stored even when
        // nothing else runs.
        viewModel.d()?.b = info

        if (!enabled) {
            return Unit
        }


        val mode = viewModel.a()
        val handleOffset = viewModel.o
        if (mode == E.c0_2.Selection) {
            // `panel.r()` runs only when both Boolean flags are true; otherwise `panel.o()` runs.
            if ((viewModel.l.value as Boolean) && ((toggleState as R0.C0_2).c.value as Boolean)) {
                panel.r()
            } else {
                panel.o()
            }


            // These two values are read after the `panel` call above, so they reflect whatever
            // that call changed.
            viewModel.m.value = K3.a_2.g0(panel, true)

            viewModel.n.value = K3.a_2.g0(panel, false)

            handleOffset.value = b1.O_2.c(
                selection.b,
            )
        } else if (viewModel.a() == E.c0_2.Cursor) {
            val value = K3.a_2.g0(panel, true)
            handleOffset.value = value
        }

        E.l0_2.u(
            viewModel, selection, filter,
        )


        val layoutResult = viewModel.d()
        if (layoutResult != null) {
            val handshakeListener = viewModel.e

            // Each nested check returns silently when its value is null or its condition fails,
            // and nothing is reported.
            if (handshakeListener != null && viewModel.b()) {
                val deviceState = layoutResult.b
                if (deviceState != null && deviceState.H()) {
                    val decoration = layoutResult.c
                    if (decoration != null) {
                        val handshake = E.H0_2(
                            deviceState,
                            0,
                        )
                        val verifyContinuation = Y2.f_2.R(
                            deviceState,
                        )
                        val decorationBounds = deviceState.t(
                            decoration,
                            false,
                        )
                        // The listener is called only while the reference stored at
                        // `handshakeListener.a.b` still holds this same listener object.
                        if (handshakeListener.a.b.get() == handshakeListener) {
                            handshakeListener.b.h(
                                selection,
                                filter,
                                layoutResult.a,
                                handshake,
                                verifyContinuation,
                                decorationBounds,
                            )
                        }
                    }
                }
            }
        }


        return Unit
    }
}
