/*
 * Lets Java callers run a Runnable on a view's animation timing after a delay.
 */
package unnamed

import android.view.View

object ViewUtils {
    @JvmStatic
    fun postOnAnimationDelayed(view: View, action: Runnable, delayMillis: Long) {
        view.postOnAnimationDelayed(action, delayMillis)
    }
}
