@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION_ERROR")

package unnamed

import kotlinx.coroutines.ChildHandleNode as yv
import kotlinx.coroutines.CompletableJob as o20
import kotlinx.coroutines.CompletedExceptionally as g30
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job as f32
import kotlinx.coroutines.JobSupport

@PublishedApi
internal open class HandlingJob(parent: f32?) : JobSupport(active = true), o20 {
    private val handlesExceptionResult: Boolean
    override val handlesException: Boolean get() = handlesExceptionResult

    /**
     * Cancelling completes the job immediately, with no body to wait for.
     */
    override val onCancelComplete: Boolean get() = true

    /**
     * Computed once after initParentJob(parent), since it reads parentHandle.
     */
    init {
        initParentJob(parent)
        handlesExceptionResult = handlesException()
    }

    /**
     * True if any ancestor reached through yv handles handles exceptions. A missing job or another
     * handle type gives false.
     */
    @OptIn(InternalCoroutinesApi::class)
    private fun handlesException(): Boolean {
        var parentHandle = parentHandle as? yv
        while (parentHandle != null) {
            val job = parentHandle.job ?: return false
            if (job.handlesException) return true

            parentHandle = job.parentHandle as? yv
        }

        return false
    }

    override fun complete() = makeCompleting(Unit)

    override fun completeExceptionally(exception: Throwable) =
        makeCompleting(g30(exception))
}
