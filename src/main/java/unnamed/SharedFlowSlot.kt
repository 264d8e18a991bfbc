/*
 * Tracks one collector's position in a shared flow. Allocation takes a new collector index from
 * the flow. Freeing marks the slot free and returns whatever continuations the flow's index update
 * produces.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.assert
import kotlinx.coroutines.flow.SharedFlowImpl
import kotlinx.coroutines.flow.internal.AbstractSharedFlowSlot

internal class SharedFlowSlot : AbstractSharedFlowSlot<SharedFlowImpl<*>>() {
    var index = -1L // -1 means the slot is free now
    var cont: Continuation<Unit>? = null

    override fun allocateLocked(flow: SharedFlowImpl<*>): Boolean {
        // A slot holding any non-negative index is in use, so it cannot be claimed twice.
        if (index >= 0) return false // not free
        index = flow.updateNewCollectorIndexLocked()
        return true
    }

    override fun freeLocked(flow: SharedFlowImpl<*>): Array<Continuation<Unit>?> {
        assert { index >= 0 }
        // Saved before the reset so the flow receives the departing collector's index after the
        // slot is already free.
        val oldIndex = index
        index = -1L
        cont = null
        return flow.updateCollectorIndexLocked(oldIndex)
    }
}
