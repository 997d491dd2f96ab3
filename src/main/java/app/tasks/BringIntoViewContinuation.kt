/*
 * Suspends a caller while one child's bounds wait to be brought into view by the node's container,
 * or returns at once when there is nothing to do. On the first run it computes the bounds through
 * ChildBoundsLambda. When they exist and the container doesn't show them in full, it queues a
 * PendingBringIntoView in container.requestQueue that pairs that lambda with a cancellable
 * continuation, and starts the container's animation if it is idle. The queue is ordered so the
 * new request follows the newest queued request whose bounds contain it. Resuming that
 * continuation re-enters invokeSuspend with label 1.
 */
package app.tasks

import androidx.compose.runtime.collection.MutableVector
import app.common.CallbackLambda
import app.geometry.Bounds
import app.layout.Coordinates
import app.relocation.BoundsSource
import app.scroll.PendingBringIntoView
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.CoroutineScope

class BringIntoViewContinuation(
    @JvmField val node: RelocationNode,
    @JvmField val layoutCoordinates: Coordinates,
    @JvmField val requester: BoundsSource,
    completion: Continuation<Unit>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    @JvmField
    var label = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        BringIntoViewContinuation(node, layoutCoordinates, requester, completion as Continuation<Unit>)

    /**
     * Each invoke builds a fresh instance through create, with the caller's continuation as
     * completion, and runs it from label 0, so one instance never serves two calls; create ignores
     * the scope argument.
     */
    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? =
        (create(p1, p2) as BringIntoViewContinuation).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                val container = node.container
                val boundsLambda = ChildBoundsLambda(node, layoutCoordinates, requester)
                // Set before anything can suspend, so a later resumption of this object enters
                // branch 1 instead of repeating the work.
                label = 1
                // Null bounds, or bounds the container already shows in full, skip the queue and
                // return Unit right away.
                val bounds = boundsLambda.invoke() as Bounds?
                val outcome: Any?
                if (bounds != null && !container.isFullyVisible(bounds)) {
                    // Wraps this coroutine's intercepted continuation, so resuming it resumes this
                    // lambda through its dispatcher.
                    val continuation = CancellableContinuationImpl(intercepted(), 1)
                    continuation.initCancellability()
                    val pendingRequest = PendingBringIntoView(boundsLambda, continuation)
                    val holder = container.requestQueue
                    // The bounds are read a second time; if they have turned null since the first
                    // read, the continuation is resumed at once and nothing is queued, so
                    // getResult below returns without suspending.
                    val currentBounds = boundsLambda.invoke() as Bounds?
                    if (currentBounds == null) {
                        continuation.resumeWith(Result.success(Unit))
                    } else {
                        continuation.invokeOnCancellation(CallbackLambda(17, holder, pendingRequest))
                        val requests = holder.vector as MutableVector<PendingBringIntoView>
                        // Indices run from 0 (oldest) to size-1 (newest); for an empty queue last
                        // is -1, the loop is skipped and the request goes straight to index 0.
                        val range = 0 until requests.size
                        val first = range.first
                        var index = range.last
                        // Walk the queue from the newest request and insert after the first one that contains ours.
                        run insert@{
                            if (first <= index) {
                                while (true) {
                                    // Each queued request's bounds are evaluated afresh here, and
                                    // entries whose lambda yields null are passed over.
                                    val existing = requests[index].currentBounds.invoke() as Bounds?
                                    if (existing != null) {
                                        val overlap = currentBounds.intersect(existing)
                                        // The intersection equals the new bounds only when they
                                        // lie inside the existing ones; e.g. existing 0,0–100,100
                                        // and new 10,10–50,50 intersect to 10,10–50,50, so the
                                        // request goes right after that entry and the walk stops.
                                        if (overlap == currentBounds) {
                                            requests.add(index + 1, pendingRequest)
                                            return@insert
                                        }
                                        // Reached when the existing bounds aren't inside the new
                                        // ones either; when they are, nothing is cancelled and the
                                        // walk moves on to older entries.
                                        if (overlap != existing) {
                                            val cancellationException =
                                                CancellationException("bringIntoView call interrupted by a newer, non-overlapping call")
                                            var cancelIndex = requests.size - 1
                                            if (cancelIndex <= index) {
                                                while (true) {
                                                    requests[index].continuation.cancel(cancellationException)
                                                    if (cancelIndex == index) {
                                                        break
                                                    }
                                                    cancelIndex++
                                                }
                                            }
                                        }
                                    }
                                    if (index == first) {
                                        break
                                    }
                                    index--
                                }
                            }
                            // No queued request's bounds contain the new ones, or the queue is
                            // empty, so the request goes to the front.
                            requests.add(0, pendingRequest)
                        }
                        // One running animation serves the whole queue, so it is launched only
                        // when none is in progress.
                        if (!container.isAnimating) {
                            container.launchAnimation(0L)
                        }
                    }
                    // COROUTINE_SUSPENDED means the request is still waiting; any other value
                    // means it already completed and is reported as Unit.
                    var pending = continuation.getResult()
                    if (pending !== COROUTINE_SUSPENDED) {
                        pending = Unit
                    }
                    outcome = pending
                } else {
                    outcome = Unit
                }
                // Returning the marker tells the caller this lambda suspended; it continues later
                // through resumption into branch 1.
                if (outcome === suspended) {
                    return suspended
                }
                return Unit
            }
            1 -> return Unit
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
