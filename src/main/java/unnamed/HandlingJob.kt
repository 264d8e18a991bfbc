/*
 * A CompletableJob built on JobSupport that starts active and attaches to an optional parent. Its
 * init attaches the parent first, then walks ChildHandleNode parent handles to see whether any
 * ancestor handles exceptions. The result is cached once in handlesExceptionResult and served by
 * the handlesException override. onCancelComplete is true, and both complete() and
 * completeExceptionally() go through makeCompleting.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION_ERROR")

package unnamed

import kotlinx.coroutines.ChildHandleNode
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.JobSupport

@PublishedApi
internal open class HandlingJob(parent: Job?) : JobSupport(active = true), CompletableJob {
    private val handlesExceptionResult: Boolean
    override val handlesException: Boolean get() = handlesExceptionResult

    override val onCancelComplete: Boolean get() = true

    /**
     * Computed once after initParentJob(parent), since it reads parentHandle.
     */
    init {
        initParentJob(parent)
        handlesExceptionResult = handlesException()
    }

    /**
     * True if any ancestor reached through ChildHandleNode handles handles exceptions. A missing job or another
     * handle type gives false.
     */
    @OptIn(InternalCoroutinesApi::class)
    private fun handlesException(): Boolean {
        var parentHandle = parentHandle as? ChildHandleNode
        while (parentHandle != null) {
            val job = parentHandle.job ?: return false
            if (job.handlesException) return true

            parentHandle = job.parentHandle as? ChildHandleNode
        }

        return false
    }

    /**
     * Returns makeCompleting's Boolean, with Unit as the normal result.
     */
    override fun complete() = makeCompleting(Unit)

    override fun completeExceptionally(exception: Throwable) =
        makeCompleting(CompletedExceptionally(exception))
}
