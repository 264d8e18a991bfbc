/*
 * Wraps the layout of the worker's map marker: a status icon, an avatar and a background image.
 * inflate can optionally add the root to a parent.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import cn.solbedor.laborxmajor.R

/** View binding of res/layout/avatar_view.xml: the worker marker drawn into a bitmap. */
class AvatarViewBinding private constructor(val root: View) {
    val ivPoiStatus: ImageView = root.findViewById(R.id.iv_poi_status)
    val ivPoiAvatar: ImageView = root.findViewById(R.id.iv_poi_avatar)
    val ivPoiBackground: ImageView = root.findViewById(R.id.iv_poi_background)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AvatarViewBinding {
            // Inflating against the parent without attaching lets the root's layout params be
            // resolved for that parent type.
            val root = inflater.inflate(R.layout.avatar_view, parent, false)
            // A null parent with attachToParent true simply skips the add, and the binding is
            // still returned.
            if (attachToParent) parent?.addView(root)
            return AvatarViewBinding(root)
        }
    }
}
