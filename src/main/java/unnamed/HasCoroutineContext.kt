/*
 * Declares a read-only coroutine context that implementing types expose to callers.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

interface HasCoroutineContext {
    val coroutineContext: CoroutineContext
}
