/*
 * Holds the location-display screen's map, its back and navigation buttons, and the place's title
 * and snippet, found by id once when inflate builds the binding.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import cn.solbedor.laborxmajor.R
import com.amap.api.maps2d.MapView

/**
 * View binding of res/layout/activity_location.xml (LocationActivity).
 */
class ActivityLocationBinding private constructor(val root: View) {
    val mapView: MapView = root.findViewById(R.id.map_view)
    val ivBack: View = root.findViewById(R.id.iv_back)
    val ivNavigation: View = root.findViewById(R.id.iv_navigation)
    /**
     * These are typed TextView so their text can be set; the two buttons above are plain View.
     */
    val tvPoiTitle: TextView = root.findViewById(R.id.tv_poi_title)
    val tvPoiSnippet: TextView = root.findViewById(R.id.tv_poi_snippet)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityLocationBinding =
            ActivityLocationBinding(inflater.inflate(R.layout.activity_location, null, false))
    }
}
