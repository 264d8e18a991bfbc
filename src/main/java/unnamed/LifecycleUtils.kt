package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope

/** The coroutine scope of a screen (androidx lifecycleScope), cancelled when it is destroyed. */
object LifecycleUtils {
    fun getLifecycleScope(owner: LifecycleOwner): CoroutineScope = owner.lifecycleScope
}
