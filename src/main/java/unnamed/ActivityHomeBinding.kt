/*
 * Holds the home screen's views: the content pager, the range-out and upload-record bars, and the
 * bottom tab views. The layout root must be a ConstraintLayout, because inflate casts to it and
 * the constructor takes it.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import cn.solbedor.laborxmajor.R
import com.airbnb.lottie.LottieAnimationView

/** View binding of layout activity_home (HomeActivity). */
class ActivityHomeBinding private constructor(val root: ConstraintLayout) {
    /**
     * The same object as root, under a second name.
     */
    val clRoot: ConstraintLayout = root
    val flReactRoot: FrameLayout = root.findViewById(R.id.fl_react_root)
    val viewPager: ViewPager2 = root.findViewById(R.id.view_pager)
    val llRangeOut: LinearLayout = root.findViewById(R.id.ll_range_out)
    val llUploadRecord: LinearLayout = root.findViewById(R.id.ll_upload_record)
    val ivUploadingRecord: LottieAnimationView = root.findViewById(R.id.iv_uploading_record)
    val ivUploadedRecord: ImageView = root.findViewById(R.id.iv_uploaded_record)
    val tvUploadRecord: TextView = root.findViewById(R.id.tv_upload_record)
    val viewTabLine: View = root.findViewById(R.id.view_tab_line)
    val flBottomTab: FrameLayout = root.findViewById(R.id.fl_bottom_tab)
    val llBottomTab: LinearLayout = root.findViewById(R.id.ll_bottom_tab)
    val tvDebug: AppCompatTextView = root.findViewById(R.id.tv_debug)

    companion object {
        // With attachToParent true, LayoutInflater returns parent itself, so parent becomes root
        // and must be a ConstraintLayout. There is no @JvmStatic or @JvmOverloads, so Java callers
        // reach this through Companion and must pass all three arguments.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ActivityHomeBinding =
            ActivityHomeBinding(inflater.inflate(R.layout.activity_home, parent, attachToParent) as ConstraintLayout)
    }
}
