/*
 * View that can swap its background for an AvatarRectDrawable built around whatever background it
 * had before.
 */
package cn.solbedor.faceocr.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import unnamed.AvatarRectDrawable

class AvatarRectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : View(context, attrs) {
    /**
     * Holds the most recent wrapper. Calling reset again wraps this wrapper in a new one.
     */
    private var backgroundDrawable: AvatarRectDrawable? = null

    // Wraps the current background in a fresh drawable
    fun reset() {
        backgroundDrawable = AvatarRectDrawable(context, background)
        background = backgroundDrawable
    }
}
