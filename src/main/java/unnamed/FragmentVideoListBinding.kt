/*
 * Gives typed access to the video list layout's pager and its back, task, search, red packet,
 * certification and banner views. inflate builds the layout, and the constructor then resolves
 * every view by id in one pass, so callers read ready fields instead of repeating lookups.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewpager2.widget.ViewPager2
import cn.solbedor.laborxmajor.R
import com.airbnb.lottie.LottieAnimationView
import com.superluo.textbannerview.TextBannerView

/** View binding of res/layout/fragment_video_list.xml (VideoListFragment). */
class FragmentVideoListBinding private constructor(val root: View) {
    /**
     * Each property has a non-null type, so a view whose id is absent from the layout makes
     * construction fail at once rather than at first use.
     */
    val viewPager: ViewPager2 = root.findViewById(R.id.view_pager)
    val flBack: FrameLayout = root.findViewById(R.id.fl_back)
    val cvTask: CardView = root.findViewById(R.id.cv_task)
    val ivSearch: ImageView = root.findViewById(R.id.iv_search)
    val ivRedPacket: ImageView = root.findViewById(R.id.iv_red_packet)
    val ivVideoSmoothTips: LottieAnimationView = root.findViewById(R.id.iv_video_smooth_tips)
    val llCertification: LinearLayout = root.findViewById(R.id.ll_certification)
    val tvRealName: TextView = root.findViewById(R.id.tv_real_name)
    val textBanner: TextBannerView = root.findViewById(R.id.text_banner)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentVideoListBinding {
            val root = inflater.inflate(R.layout.fragment_video_list, parent, false)
            if (attachToParent) parent?.addView(root)
            return FragmentVideoListBinding(root)
        }
    }
}
