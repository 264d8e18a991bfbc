/*
 * Inflates location_debug without a parent and looks up its map view and tips text once, exposing
 * both as fields next to the root view.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import cn.solbedor.laborxmajor.R
import com.amap.api.maps2d.MapView

/**
 * View binding of res/layout/location_debug.xml (LocationDebugActivity).
 */
class LocationDebugBinding private constructor(val root: View) {
    val mvContent: MapView = root.findViewById(R.id.mv_content)
    val tvTips: TextView = root.findViewById(R.id.tv_tips)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LocationDebugBinding =
            LocationDebugBinding(inflater.inflate(R.layout.location_debug, null, false))
    }
}
