/*
 * Inflates bottom_tab and looks up its icon, label and point views once, so callers reach them as
 * properties.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.solbedor.laborxmajor.R

/** View binding of layout bottom_tab, inflated into its BottomTabView. */
class BottomTabBinding private constructor(val root: View) {
    val ivIcon: ImageView = root.findViewById(R.id.iv_icon)
    val tvTab: TextView = root.findViewById(R.id.tv_tab)
    val tvPoint: TextView = root.findViewById(R.id.tv_point)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean): BottomTabBinding {
            // The parent is passed for layout params but not attached, so the tab's own root is
            // returned; the view is added to the parent only when asked.
            val view = inflater.inflate(R.layout.bottom_tab, parent, false)
            if (attachToParent) parent.addView(view)
            return BottomTabBinding(view)
        }
    }
}
