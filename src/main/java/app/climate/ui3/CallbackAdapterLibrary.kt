package app.climate.ui3

// The library part of CallbackAdapter.kt (merged by R8 into the same when): the composable
// lambda's restart (kind 1) and foundation scroll/drag node launches (kinds 2 and 3). Left out of
// the build (see README).

import Z.I_2
import j0.d_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import n1.q_2
import r.m1_2
import r.n1_2
import r.q1_2

class CallbackAdapterLibrary(private val kind: Int, private val target: Any) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        when (kind) {
            // The arguments are passed in swapped order, with p2 converted to Int.
            1 -> (target as d_2).e((p2 as Number).toInt(), p1 as I_2)
            2 -> {
                val value = (p1 as q_2).a
                val node = target as q1_2
                // The coroutine body is a prebuilt suspend lambda instance.
                node.U.h().launch(block = n1_2(node, value, null) as suspend CoroutineScope.() -> Unit)
            }
            else -> {
                val value = (p1 as q_2).a
                val node = target as q1_2
                // Same as kind 2, but launched with a different prebuilt lambda.
                node.U.h().launch(block = m1_2(node, value, null) as suspend CoroutineScope.() -> Unit)
            }
        }
        // Every kind returns Unit, whatever its branch did.
        return Unit
    }
}
