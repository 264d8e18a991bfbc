/*
 * Cancels one pending semaphore acquisition: whatever the cause, invoking it tells its segment to
 * cancel the slot at its index.
 */
package unnamed

import kotlinx.coroutines.sync.SemaphoreSegment

class CancelSemaphoreAcquisitionHandler(
    private val segment: SemaphoreSegment,
    private val index: Int
) : CancelHandler() {
    override fun invoke(cause: Throwable?) {
        segment.cancel(index)
    }

    override fun toString() = "CancelSemaphoreAcquisitionHandler[$segment, $index]"
}
