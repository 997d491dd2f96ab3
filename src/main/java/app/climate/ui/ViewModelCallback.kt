/*
 * Dispatches one callback on `kind` to update the view model from the value it is given. Kinds 2
 * and 3 make the same call, but only kind 3 returns that call's result.
 */
package app.climate.ui

class ViewModelCallback(val viewModel: E.p0_2, val kind: Int) : (Any?) -> Any? {
    override fun invoke(p0: Any?): Any? {
        when (kind) {
            0 -> {
                val snapshot = p0 as O0.u_2
                viewModel.d()?.c = snapshot
                return Unit
            }

            1 -> {
                val state = p0 as g1.x_2

                val newMac = state.a.b
                val prevMac = viewModel.j?.b
                // The resets happen only when the new value differs from the previous one; only
                // one of the two flags is cleared.
                if (newMac != prevMac) {
                    viewModel.k.value = E.c0_2.None
                    if (viewModel.t.value as Boolean) {
                        viewModel.t.value = false
                    } else {
                        viewModel.s.value = false
                    }
                }

                // The same value is passed to both calls before the state is forwarded.
                val mac = b1.O_2.b
                viewModel.f(mac)
                viewModel.e(mac)
                viewModel.u.invoke(state)
                viewModel.b.c()
                return Unit
            }

            2 -> {
                val event = p0 as g1.k_2
                viewModel.r.b(event.a)
                return Unit
            }

            3 -> {
                val event = p0 as g1.k_2

                return viewModel.r.b(event.a)
            }

            else -> {
                // Every kind outside 0 to 3 expects a Boolean and stores it.
                val value = p0 as Boolean
                viewModel.q.value = value
                return Unit
            }
        }
    }


}
