/*
 * Answers web-page bridge calls about location: reading the device position, choosing a place on a
 * map screen, and opening a map at given coordinates. Each public method takes the page's JSON
 * parameter string and a JsCallback, and replies with a JsResponse, either at once or later from a
 * location or screen result. getLocation first asks for the location permission and, on SDK 23 and
 * up, needs GPS to be on; it then uses the stored fix or a fresh one, chosen by the "from" key.
 * chooseLocation parks its reply in the shared companion chooseLocationBlock, so only the latest
 * pending choice can be answered.
 */
package cn.solbedor.laborxmajor.module

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Build
import cn.solbedor.base.permission.PermissionManager
import cn.solbedor.laborxmajor.app.AppApplication
import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.entity.PoiEntity
import cn.solbedor.laborxmajor.ui.location.ChooseLocationActivity
import cn.solbedor.laborxmajor.ui.location.LocationActivity
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge
import cn.solbedor.laborxmajor.utils.YzwLocationManager
import com.amap.api.maps2d.model.LatLng
import com.blankj.utilcode.util.PermissionUtils
import org.json.JSONException
import org.json.JSONObject
import unnamed.CoordinateTransform as CoordTransform
import unnamed.JsonHelper
import com.orhanobut.logger.Logger
import unnamed.roundTo2DecimalPlaces

class Model_location {

    /**
     * 检测GPS是否打开
     */
    private fun checkGPSIsOpen(): Boolean {
        val locationManager = cn.solbedor.laborxmajor.app.AppApplication.instance.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * Replies success with the coordinates unchanged and not rounded; for example, LatLng(31.2,
     * 121.5) becomes latitude 31.2 and longitude 121.5.
     */
    fun handleLatLng(latlng: LatLng, callback: WebViewBridge.JsCallback) {
        callback.callback(
                JsResponse.getSucceedResponse(mapOf("latitude" to latlng.latitude, "longitude" to latlng.longitude))
        )
    }

    /**
     * Replies fail with the given reason placed in the errMsg text.
     */
    fun handleLocationError(reason: String, callback: WebViewBridge.JsCallback) {
        callback.callback(
                JsResponse("fail", "{'errMsg':'$reason'}")
        )
    }

    /**
     * Replies from the location that YzwLocationManager.startLocation reports, passing true as its
     * first argument when the app has no network connection. Whichever of error or location
     * arrives first answers the page, and a successful reply always carries GCJ-02 coordinates.
     */
    private fun useDefaultLocation(callback: WebViewBridge.JsCallback) {
        val map: MutableMap<String, Any> = HashMap()
        // Shared by both listener methods, so updates that arrive after the first reply are
        // ignored.
        var hasCallback = false
        YzwLocationManager.startLocation(!cn.solbedor.laborxmajor.app.AppApplication.networkConnected,
                listener = object : YzwLocationManager.LocationUpdateListener() {
            override fun onError(reason: String) {
                super.onError(reason)
                hasCallback = true
                handleLocationError(reason, callback)
            }

            override fun onLocationChanged(location: YzwLocationManager.LocationUpdateListener.LocationInfo, isGcj: Boolean) {
                super.onLocationChanged(location, isGcj)

                // 只回调一次
                if (hasCallback) {
                    return
                }

                hasCallback = true
                if (location == null) {
                    callback.callback(
                            JsResponse("fail", "{'errMsg':'定位失败'}")
                    )
                    return
                }
                // 超过一天的缓存不要
                if (System.currentTimeMillis() - location.time > 24 * 3600 * 1000) {
                    callback.callback(
                            JsResponse("fail", "{'errMsg':'定位失败'}")
                    )
                    return
                }

                Logger.t(TAG).d("useDefualtLocation: location time:${location.time}")

                // A GCJ-02 fix is used as it is; otherwise the WGS-84 fix is converted first.
                if (isGcj) {
                    map["latitude"] = location.latitude.roundTo2DecimalPlaces(6)
                    map["longitude"] = location.longitude.roundTo2DecimalPlaces(6)
                } else {
                    Logger.t("Model_location").d("Model_location",
                            "oldgetLocation: (longitude,latitude):${location.longitude},${location.latitude}")
                    Logger.t("Model_location").d("Model_location",
                            "newgetLocation: (longitude,latitude):${CoordTransform.wgs84ToGcj02(location.longitude, location.latitude).contentToString()}")
                    // wgs84ToGcj02 takes longitude, then latitude, and returns them in that order,
                    // so index 1 is the latitude and index 0 the longitude.
                    val gcjLatLng = CoordTransform.wgs84ToGcj02(location.longitude, location.latitude)
                    map["latitude"] = gcjLatLng[1].roundTo2DecimalPlaces(6)
                    map["longitude"] = gcjLatLng[0].roundTo2DecimalPlaces(6)
                }
                callback.callback(JsResponse("success", map))
            }
        })
    }


    /**
     *  支持传入一个latlng，没有传则获取当前位置
     *  然后进入位置选择界面，允许手动选择位置
     * */
    @Throws(JSONException::class)
    fun chooseLocation(params: String, callback: WebViewBridge.JsCallback) {
        // Opens the choose-location screen centred on the given point as a new task from the
        // application context, then stores the reply handler in the shared chooseLocationBlock. A
        // null PoiEntity means nothing was chosen and replies fail.
        val block: (LatLng) -> Unit = {
            ChooseLocationActivity.Launcher.getIntent(cn.solbedor.laborxmajor.app.AppApplication.instance,
                    lat = it.latitude, lng = it.longitude).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }.run {
                cn.solbedor.laborxmajor.app.AppApplication.instance.startActivity(this)
            }

            chooseLocationBlock = {
                if (it == null) {
                    // 未选择地址
                    callback.callback(JsResponse.getFailedResponse())
                } else {
                    callback.callback(
                            JsResponse.getSucceedResponse(mapOf(
                                    "name" to it.title,
                                    "address" to it.address,
                                    "latitude" to it.latLonPoint.latitude,
                                    "longitude" to it.latLonPoint.longitude
                            ))
                    )
                }

            }
        }

        // Malformed JSON throws JSONException here, outside the try, and reaches the caller. Any
        // exception inside the try, such as a missing or non-numeric latitude, falls back to the
        // current position instead.
        val json = JSONObject(params)
        try {
            json.apply {
                // 尝试获取输入的位置
                val latitude = getDouble("latitude")
                val longitude = getDouble("longitude")
                block(LatLng(latitude, longitude))
            }

        } catch (e: Exception) {
            // 用当前位置进行位置选择
            YzwLocationManager.startGDLocation(
                    block = { _, latLng -> block(latLng) },
                    errorBlock = { reason ->
                        handleLocationError(reason, callback)
                    }
            )
        }
    }

    /**
     * 获取地理位置
     *
     * 注意: 如果 app 使用默认定位（from=0), 获取的坐标为缓存的，有可能与当前位置不符合
     *
     */
    fun getLocation(params: String?, callback: WebViewBridge.JsCallback) {
        // Nothing is answered until the permission request finishes, and denial replies fail.
        PermissionManager.request(arrayOf("LOCATION"), object : PermissionUtils.SimpleCallback {
            override fun onDenied() {
                callback.callback(
                        JsResponse("fail", "{'errMsg':'定位权限未授权'}")
                )
            }

            @SuppressLint("MissingPermission")
            override fun onGranted() {

                // 检测Gps
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!checkGPSIsOpen()) {
                        callback.callback(
                                JsResponse("fail", "{'errMsg':'Gps未开启'}")
                        )
                        return
                    }
                }

                // A missing "from" reads as 0. For example, from=1 takes a fresh fix, while from=0
                // or any other value, such as 2, uses the stored location.
                val from = JsonHelper(params).key("from").intValue(0)
                when (from) {
                    // 使用平台本地存储的数据
                    0 -> {
                        useDefaultLocation(callback)
                    }
                    // 使用定位SDK（高德）获取一次定位，获取当前坐标
                    1 -> {
                        // The fix goes through handleLatLng unchanged, and the type value is not
                        // used.
                        YzwLocationManager.startGDLocation(
                                block = { type, latLng ->
                                    handleLatLng(latLng, callback = callback)
                                },
                                errorBlock = { reason ->
                                    handleLocationError(reason, callback)
                                }
                        )
                    }
                    else -> {
                        useDefaultLocation(callback)
                    }
                }
            }

        })


    }

    /**
     * 打开地图 无需定位权限
     *
     */
    fun openLocation(params: String?, callback: WebViewBridge.JsCallback) {
        JsonHelper(params).apply {
            val latitude = key("latitude").doubleValue()
            val longitude = key("longitude").doubleValue()
            val scale = key("scale").intValue(18)

            LocationActivity.getIntent(cn.solbedor.laborxmajor.app.AppApplication.instance,
                    latitude = latitude, longitude = longitude, scale = scale).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }.run {
                cn.solbedor.laborxmajor.app.AppApplication.instance.startActivity(this)
            }
        }
        callback.callback(JsResponse("success"))
    }

    companion object {
        private const val TAG = "Model_location"

        /**
         * Reply handler for the pending chooseLocation call. It is held on the class, so it
         * outlives the instance, and each new chooseLocation call overwrites it.
         */
        var chooseLocationBlock: ((PoiEntity?) -> Unit) = {}

        /**
         * Puts back the no-op handler, after which calling chooseLocationBlock replies to no page.
         */
        fun resetChooseLocationBlock() {
            chooseLocationBlock = {}
        }
    }
}
