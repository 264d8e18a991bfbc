/*
 * Wraps the real-time location layout: a map, a back control, a refresh control and the text and
 * image views of one worker's card. All are looked up by id when inflate builds the binding from a
 * parentless root.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.solbedor.laborxmajor.R
import com.amap.api.maps2d.MapView

/** View binding of res/layout/activity_real_time_location.xml (RealTimeLocationActivity). */
class ActivityRealTimeLocationBinding private constructor(val root: View) {
    /**
     * Finding the MapView does not start the map, and this class forwards no lifecycle calls to
     * it.
     */
    val mapView: MapView = root.findViewById(R.id.map_view)
    val ivBack: View = root.findViewById(R.id.iv_back)
    /**
     * layoutRefresh is typed as a plain View and ivRefresh as an ImageView, so only the image view
     * exposes image setters without a cast.
     */
    val layoutRefresh: View = root.findViewById(R.id.layout_refresh)
    val ivRefresh: ImageView = root.findViewById(R.id.iv_refresh)
    val ivAvatar: ImageView = root.findViewById(R.id.iv_avatar)
    val tvName: TextView = root.findViewById(R.id.tv_name)
    val tvGroupName: TextView = root.findViewById(R.id.tv_group_name)
    val tvOnlineTime: TextView = root.findViewById(R.id.tv_online_time)
    val tvCrossingTime: TextView = root.findViewById(R.id.tv_crossing_time)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityRealTimeLocationBinding =
            ActivityRealTimeLocationBinding(inflater.inflate(R.layout.activity_real_time_location, null, false))
    }
}
