/*
 * Keeps at most one AMap location client in a shared singleton. init tears down any previous
 * client, then starts a high-accuracy single fix that is passed to the callback; onDestroy stops
 * and releases the client.
 */
package unnamed

import android.content.Context
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption

/** One AMap (Gaode) location fix at a time: [init] starts a single fix and hands it to the callback. */
class GaodeLocationHelper private constructor() {
    private var client: AMapLocationClient? = null

    fun init(context: Context, callback: (AMapLocation) -> Unit) {
        onDestroy()
        // Only the application context reaches the client, so an Activity passed to init is not
        // kept by it.
        client = AMapLocationClient(context.applicationContext).apply {
            setLocationOption(AMapLocationClientOption().apply {
                locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
                isOnceLocation = true
            })
            setLocationListener { location -> callback(location) }
            startLocation()
        }
    }

    fun onDestroy() {
        client?.let {
            it.stopLocation()
            it.onDestroy()
        }
        client = null
    }

    companion object {
        private val INSTANCE = GaodeLocationHelper()

        @JvmStatic
        fun getInstance(): GaodeLocationHelper = INSTANCE
    }
}
