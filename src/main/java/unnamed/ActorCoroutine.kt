/*
 * Ties an actor's coroutine lifecycle to its channel: normal completion closes the channel, and
 * cancellation closes it with the cancellation cause.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException

class ActorCoroutine<E>(
    parentContext: CoroutineContext,
    private val channel: ChannelImpl<E>
) : ChannelCoroutine<E>(parentContext, channel, initParentJob = true, active = true), ChannelWrapper<E> {

    override val isActive: Boolean get() = super.isActive

    @OptIn(InternalCoroutinesApi::class)
    override fun onCancelled(cause: Throwable, handled: Boolean) {
        // close returns false when the channel was already closed, so an unhandled cause is passed
        // to the context's exception handler rather than lost.
        if (!channel.close(cause) && !handled) {
            handleCoroutineException(context, cause)
        }
    }


    override fun onCompleted(value: Unit) {
        channel.close()
    }

}
