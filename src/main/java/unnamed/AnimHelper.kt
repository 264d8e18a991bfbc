package unnamed

import android.animation.ObjectAnimator
import android.view.View

/** Rotation animations for one view (the camera buttons turn with the phone). */
class AnimHelper private constructor(private val view: View) {
    fun startRotateAnim(from: Float, to: Float) {
        ObjectAnimator.ofFloat(view, View.ROTATION, from, to).setDuration(500).start()
    }

    companion object {
        @JvmStatic
        fun getInstance(view: View) = AnimHelper(view)
    }
}
