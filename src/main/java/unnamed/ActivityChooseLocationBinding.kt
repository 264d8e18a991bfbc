/*
 * Holds the location-picking screen's map, search field, POI list and bottom actions, found by id
 * once when inflate builds the binding.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import cn.solbedor.laborxmajor.R
import com.amap.api.maps2d.MapView

/**
 * View binding of res/layout/activity_choose_location.xml (ChooseLocationActivity).
 */
class ActivityChooseLocationBinding private constructor(val root: View) {
    val mapView: MapView = root.findViewById(R.id.map_view)
    val etSearch: EditText = root.findViewById(R.id.et_search)
    val rvPoi: RecyclerView = root.findViewById(R.id.rv_poi)
    /**
     * These are typed View, so only click, visibility and other View members are reachable through
     * the binding.
     */
    val bottomLayout: View = root.findViewById(R.id.bottom_layout)
    val slReset: View = root.findViewById(R.id.sl_reset)
    val tvCancel: View = root.findViewById(R.id.tv_cancel)
    val tvSend: View = root.findViewById(R.id.tv_send)

    companion object {
        // The layout is inflated without a parent, so the caller attaches root.
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityChooseLocationBinding =
            ActivityChooseLocationBinding(inflater.inflate(R.layout.activity_choose_location, null, false))
    }
}
