/*
 * Gives typed access to the attendance-range layout's map, help and locate views, each looked up
 * by id once when the binding is built.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.solbedor.laborxmajor.R
import com.amap.api.maps2d.MapView

/** View binding of res/layout/fragment_attendance_range.xml (AttendanceRangeFragment). */
class FragmentAttendanceRangeBinding private constructor(val root: View) {
    val mapView: MapView = root.findViewById(R.id.map_view)
    val helpButton: View = root.findViewById(R.id.help_button)
    val locateButton: View = root.findViewById(R.id.locate_button)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentAttendanceRangeBinding {
            // Inflating with attachToParent false returns the layout's own root, which the lookups
            // need; attaching is then done by hand, and only when a parent exists.
            val root = inflater.inflate(R.layout.fragment_attendance_range, parent, false)
            if (attachToParent) parent?.addView(root)
            return FragmentAttendanceRangeBinding(root)
        }
    }
}
