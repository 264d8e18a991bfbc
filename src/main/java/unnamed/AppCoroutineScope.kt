package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** App-wide coroutine scope for work that outlives a screen; runs off the main thread. */
object AppCoroutineScope : CoroutineScope {
    override val coroutineContext = SupervisorJob() + Dispatchers.IO

    val scope: CoroutineScope get() = this
}

typealias CoroutineScopes = AppCoroutineScope
