/*
 * A coroutine context element that serves as its own key and carries no data.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal object EmptyContext : CoroutineContext.Element, CoroutineContext.Key<EmptyContext> {

    public override val key: CoroutineContext.Key<*> get() = this

}
