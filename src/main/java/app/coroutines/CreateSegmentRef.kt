/*
 * Builds a SemaphoreSegment from an id and a previous segment, passing 0 as the third argument.
 * The companion holds one shared instance.
 */
package app.coroutines

import kotlinx.coroutines.sync.SemaphoreSegment

class CreateSegmentRef : Function2<Long, SemaphoreSegment?, SemaphoreSegment> {
  override fun invoke(id: Long, prev: SemaphoreSegment?): SemaphoreSegment {
    return SemaphoreSegment(id, prev, 0);
  }

  companion object {
    val instance: CreateSegmentRef = CreateSegmentRef();
  }
}
