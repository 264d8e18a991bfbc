/*
 * Holds the views of the inflated attendance-range layout, each found once by id when the binding
 * is built.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import cn.solbedor.laborxmajor.R

/** View binding of res/layout/activity_attendance_range.xml (AttendanceRangeActivity). */
class ActivityAttendanceRangeBinding private constructor(val root: View) {
    /**
     * If the layout lacks this id, construction fails here, because findViewById's result goes
     * into a non-null property.
     */
    val vpContent: ViewPager2 = root.findViewById(R.id.vp_content)
    val llTab: View = root.findViewById(R.id.ll_tab)
    val tabFirst: View = root.findViewById(R.id.tab_first)
    val tabSecond: View = root.findViewById(R.id.tab_second)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityAttendanceRangeBinding =
            ActivityAttendanceRangeBinding(inflater.inflate(R.layout.activity_attendance_range, null, false))
    }
}
