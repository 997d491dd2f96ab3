/*
 * Runs a resumable block: invoke builds a fresh instance through create and starts invokeSuspend,
 * which at label 0 calls owner.progress.f with 1.0f and itself as continuation, returning
 * COROUTINE_SUSPENDED if that call suspends and finishing at label 1 on resume.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.climate.ui4

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/** Suspending block that drives [owner]'s progress to 1.0. */
class AnimateProgressLambda(
    val owner: ProgressState,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>, Any?> {
    /**
     * 0 means not started and 1 means awaiting the label-0 call; any other value makes
     * invokeSuspend throw.
     */
    var label: Int = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        AnimateProgressLambda(owner, completion as Continuation<Any?>)

    /**
     * Each invoke runs on a new instance, so label is never shared between calls.
     */
    override operator fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? =
        (create(p1, p2) as AnimateProgressLambda).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (this.label) {
            0 -> {
                result.throwOnFailure()
                val state: ProgressState = owner
                val target = 1.0f
                // Set before the call so a later resume enters branch 1 instead of repeating it.
                label = 1
                if (state.progress.f(target, this) === suspended) {
                    return suspended
                }
                return Unit
            }
            1 -> {
                result.throwOnFailure()
                return Unit
            }
            else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
    }
}
