/*
 * Declares a send-only channel that also carries a coroutine context and exposes another
 * SendChannel through channel. Every SendChannel member is restated here without a body, so each
 * implementer must supply all of them.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.selects.SelectClause2

interface ChannelWrapper<E : Any?> : HasCoroutineContext, SendChannel<E> {
    val channel: SendChannel<E>
    override val coroutineContext: CoroutineContext

    override val isClosedForSend: Boolean

    override val onSend: SelectClause2<E, SendChannel<E>>

    override fun invokeOnClose(handler: (cause: Throwable?) -> Unit)

    override fun close(cause: Throwable?): Boolean

    override fun offer(element: E): Boolean

    override suspend fun send(element: E)

    override fun trySend(element: E): ChannelResult<Unit>
}
