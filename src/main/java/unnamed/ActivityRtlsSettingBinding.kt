/*
 * Wraps the location setting layout's map, back and locate controls, settings label and status
 * text, all found by id when inflate builds the binding.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import cn.solbedor.laborxmajor.R
import com.amap.api.maps2d.MapView

/** View binding of res/layout/activity_rtls_setting.xml (RTLSSettingActivity). */
class ActivityRtlsSettingBinding private constructor(val root: View) {
    val mapView: MapView = root.findViewById(R.id.map_view)
    val backIv: View = root.findViewById(R.id.back_iv)
    val locateLayout: View = root.findViewById(R.id.locate_layout)
    val settingsText: View = root.findViewById(R.id.settings_text)
    /**
     * statusText is the only member typed as a TextView. The other controls are plain Views that
     * take clicks and visibility.
     */
    val statusText: TextView = root.findViewById(R.id.status_text)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityRtlsSettingBinding =
            ActivityRtlsSettingBinding(inflater.inflate(R.layout.activity_rtls_setting, null, false))
    }
}
