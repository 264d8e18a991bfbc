package unnamed

import android.view.View

/** Outline clipping of a view (View.clipToOutline, API 21+). */
object ViewOutlineHelper {
    val impl = this

    fun getClipToOutline(view: View): Boolean = view.clipToOutline

    fun setClipToOutline(view: View, clip: Boolean) {
        view.clipToOutline = clip
    }
}
