package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi

/**
 * A [CoroutineDispatcher] that also implements [Delay]; subclasses supply the
 * immediate variant and the delayed resumption.
 */
@OptIn(InternalCoroutinesApi::class)
public sealed class DelayedDispatcher : CoroutineDispatcher(), Delay {

    /**
     * Sealed, so every subclass must supply its own immediate variant and delayed resumption.
     */
    internal abstract val immediate: DelayedDispatcher

    abstract override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>)
}
