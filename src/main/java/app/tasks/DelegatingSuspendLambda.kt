/*
 * Runs BringIntoViewSupport.bringIntoView for a RelocationNode and a MultiLambda as a suspend
 * lambda over a CoroutineScope, passing itself as the continuation. If that call suspends, the
 * marker goes back to the caller. The later resumption enters the second state, which rethrows a
 * failure or finishes with Unit.
 */
package app.tasks

import app.bringintoview.BringIntoViewSupport
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class DelegatingSuspendLambda(
    @JvmField val node: RelocationNode,
    @JvmField val modifierState: MultiLambda,
    completion: Continuation<Unit>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    @JvmField
    var label = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        DelegatingSuspendLambda(node, modifierState, completion as Continuation<Unit>)

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? =
        (create(p1, p2) as DelegatingSuspendLambda).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        var coroutineSingletons = COROUTINE_SUSPENDED
        return when (label) {
            0 -> {
                // Set before the call so that resuming this object after a suspension lands in
                // branch 1.
                label = 1
                // Any value other than the suspension marker means the call finished without
                // suspending, so Unit is returned at once.
                when (BringIntoViewSupport.bringIntoView(node, modifierState, this)) {
                    coroutineSingletons -> coroutineSingletons
                    else -> Unit
                }
            }
            1 -> {
                // A failed resumption carries the call's exception, which is thrown on.
                @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
                if (result is Result.Failure) throw result.exception
                Unit
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
