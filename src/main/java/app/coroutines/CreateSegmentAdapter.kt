/*
 * Wraps the SemaphoreSegment constructor as a function of id and previous segment, passing 0 as
 * the third argument.
 */
package app.coroutines

import kotlinx.coroutines.sync.SemaphoreSegment

class CreateSegmentAdapter : Function2<Long, SemaphoreSegment?, SemaphoreSegment> {
    override fun invoke(id: Long, prev: SemaphoreSegment?): SemaphoreSegment = SemaphoreSegment(id, prev, 0)

    companion object {
        // This exposes the getter as a static method to Java callers.
        @get:JvmStatic
        val createSegmentRef: CreateSegmentAdapter = CreateSegmentAdapter()
    }
}
