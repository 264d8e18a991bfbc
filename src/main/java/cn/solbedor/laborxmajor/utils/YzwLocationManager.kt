/*
 * Wraps Android's system LocationManager and a Gaode location helper to deliver position fixes to
 * callers, and posts location and system diagnostics to the server's sys/reportLogs endpoint. Call
 * init first: the shared manager stays null until then, so startLocation reports the provider as
 * unavailable. startLocation adds a listener to a shared list, and one system LocationListener
 * passes each fix to every listener in it. A timeout coroutine then tries one Gaode fix and
 * removes the listener. Gaode requests are queued so only one runs at a time, and
 * startLocationOperation collects readings for five seconds and reports them once.
 */
package cn.solbedor.laborxmajor.utils

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import cn.solbedor.base.extension.launchWithExceptionCatch
import cn.solbedor.base.extension.withUI
import cn.solbedor.laborxmajor.app.AppApplication
import cn.solbedor.laborxmajor.entity.HttpBaseResult
import cn.solbedor.laborxmajor.module.Model_network
import cn.solbedor.laborxmajor.module.Model_system
import com.amap.api.maps2d.model.LatLng
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.tomey.net.exception.ApiException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import java.io.StringReader
import java.util.ConcurrentModificationException
import unnamed.AppCoroutineScope
import unnamed.ApiClient
import unnamed.CoordinateTransform
import unnamed.DateUtils
import unnamed.GaodeLocationHelper
import com.orhanobut.logger.Logger

object YzwLocationManager {

    const val TAG = "YzwLocationManager"

    val TYPE_BD = "bd"
    val TYPE_GD = "gd"
    val TYPE_TC = "tx"
    val TYPE_SYS = "sys"

    /**
     * Null until init; every use goes through a safe call, so before init nothing is registered
     * and provider checks read as false.
     */
    var locationManager: LocationManager? = null

    /**
     * 3000 ms and 3 m minimum between updates, shared by the GPS, network and startLocalLocation
     * requests.
     */
    val MIN_TIME_BW_UPDATES = 3000L
    val MIN_DISTANCE_CHANGE_FOR_UPDATES = 3f

    /**
     * Registry behind the shared locationListener: system updates stay requested while it is
     * non-empty, and stopLocation drops them once it empties.
     */
    var locationUpdateListenerList = arrayListOf<LocationUpdateListener>()

    fun init (context: Context) {
        locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    /**
     * The listener is added before the provider check and removed again on failure, so a failed
     * start leaves the list unchanged. Every request uses the same locationListener object, so the
     * latest call decides which provider feeds all listeners.
     */
    fun startLocation(useGps: Boolean = false, timeout: Long = 10 * 1000, listener: LocationUpdateListener) {
        Logger.t(TAG).d(TAG, "startLocation() called with: useGps = [$useGps], timeout = [$timeout], listener = [$listener]")
        locationUpdateListenerList.add(listener)
        // 注册位置更新监听器
        // 检查 GPS 是否可用
        if (useGps) {
            val isGpsEnabled = locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) ?: false
            if (!isGpsEnabled) {
                locationUpdateListenerList.remove(listener)
                listener.onError("GSP定位模块不可用")
                return
            }
            locationManager?.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener)
            Logger.t(TAG).d("startLocation: GPS enabled")
        } else {
            val isNetworkEnabled = locationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ?: false
            if (!isNetworkEnabled) {
                locationUpdateListenerList.remove(listener)
                listener.onError("网络定位模块不可用")
                return
            }
            locationManager?.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES,
                MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
            Logger.t(TAG).d("startLocation: Network enabled")
        }
        // After timeout (10,000 ms by default), a listener that has no lastLocation gets one Gaode
        // fix instead. A fix is rejected when it is older than 24 * 3600 * 1000 = 86,400,000 ms. A
        // fix taken 90,000,000 ms ago therefore ends in onError("定位超时"), and a fresh one is
        // delivered with fromCache = true.
        AppCoroutineScope.scope.launchWithExceptionCatch {
            delay(timeout)
            withUI {
                //如果之前没有定位成功,则重试定位
                if (listener.lastLocation == null) {
                    Logger.t(TAG).d("startLocation: 定位超时")
                    GaodeLocationHelper.getInstance().init(AppApplication.instance) { location ->
                        if (location != null) {
                            val locationInfo = LocationUpdateListener.LocationInfo(
                                location.latitude,
                                location.longitude,
                                location.time
                            )
                            Logger.t(TAG).d("useGaodeLocation: 定位成功:$locationInfo")
                            //如果一天前数据,则不再使用
                            if (System.currentTimeMillis() - locationInfo.time > 24 * 3600 * 1000) {
                                listener.onError("定位超时")
                                GaodeLocationHelper.getInstance().onDestroy()
                                return@init
                            } else {
                                listener.onLocationChanged(locationInfo, true)
                            }
                        } else {
                            listener.onError("定位失败")
                        }
                        GaodeLocationHelper.getInstance().onDestroy()
                    }
                }
            }
            // Runs whatever the fallback did, so each startLocation call is paired with exactly
            // one removal from the list.
            stopLocation(listener)
        }
    }

    /**
     * Removing a listener that is not in the list leaves it unchanged. Only the last removal
     * unregisters the shared system listener.
     */
    fun stopLocation(listener: LocationUpdateListener) {
        // 移除位置更新监听器
        locationUpdateListenerList.remove(listener)
        if (locationUpdateListenerList.isEmpty()) locationManager?.removeUpdates(locationListener)
    }

    /**
     * A single object, so that removeUpdates can cancel whichever provider request is active. The
     * provider enable and disable callbacks do nothing.
     */
    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            Logger.t(TAG).d(TAG, "onLocationChanged() called with: lat=${location.latitude} lng=${location.longitude} locationTime = [${location.time}")
            noticeLocationChanged(location)
        }

        override fun onProviderEnabled(provider: String) {
        }

        override fun onProviderDisabled(provider: String) {
        }
    }

    /**
     * The log map is serialized to a JSON string and then wrapped as a string value under "logs",
     * so the body holds nested, escaped JSON. A non-zero response code throws ApiException, and
     * code 3000 first logs the user out.
     */
    fun reportSystemInfoLogs () {
        AppCoroutineScope.scope.launchWithExceptionCatch {
            val logMap = mapOf<String, Any?>(
                "timestamp" to DateUtils.getDateTime(),
                "type" to "systemInfo",
                "result" to Model_system().getSystemInfoSync(null)
            )
            val logs = GsonUtils.toJson(logMap)

            val bodyJson = GsonUtils.toJson(mapOf("logs" to logs))
            val url = ApiClient.getBaseUrl(false) + "sys/reportLogs"
            // Falls back to an empty JSON object if serialization yields null.
            val body = RequestBody.create("application/json;charset=UTF-8".toMediaTypeOrNull(), bodyJson ?: "{}")
            val response = ApiClient.apiService.postJson(url, emptyMap(), body)

            val resultType = object : TypeToken<HttpBaseResult<Any>>() {}.type
            val typeT = object : TypeToken<Any>() {}.type
            val httpResult: HttpBaseResult<Any> = ApiClient.apiGson.fromJson(response, resultType)
            val dataJson = ApiClient.apiGson.toJson(httpResult.data)
            val apiGson = ApiClient.apiGson
            // Turns the response data into plain Gson types (maps, lists, primitives) so it can be
            // logged or attached to the exception.
            val result: Any? = if (dataJson == null) null else apiGson.fromJson(StringReader(dataJson), typeT)
            if (httpResult.code != 0) {
                if (httpResult.code == 3000) {
                    LoginManager.logout()
                }
                throw ApiException(url, httpResult.code, httpResult.msg, result)
            }

            Logger.t(TAG).d("reportLocationLogs: result=$result")
        }
    }

    /**
     * A null location is ignored. If a listener callback adds or removes listeners, forEach throws
     * ConcurrentModificationException; it is logged, and listeners later in the list miss that
     * fix.
     */
    private fun noticeLocationChanged(location: Location?) {
        if (location == null) return
        try {
            locationUpdateListenerList.forEach {
                it.onLocationChanged(LocationUpdateListener.LocationInfo(location.latitude, location.longitude, location.time), false)
            }
        } catch (e: ConcurrentModificationException) {
            Logger.t(TAG).e("noticeLocationChanged: ${e.message}")
        }
    }

    /**
     * Uses its own manager from the application, independent of init. The fix is converted from
     * WGS-84 to GCJ-02, and the result array holds longitude at index 0 and latitude at index 1,
     * so LatLng takes them swapped. The listener is returned so the caller can remove it.
     */
    @SuppressLint("MissingPermission")
    private fun startLocalLocation(block: (type: String, coordinate: LatLng) -> Unit): LocationListener {
        val locationManager = AppApplication.instance.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val listener = LocationListener {
            val doubles = CoordinateTransform.wgs84ToGcj02(it.longitude,it.latitude)
            Logger.t(TAG).d("startLocalLocation: location=$doubles")
            block(TYPE_SYS, LatLng(doubles[1], doubles[0]))
        }
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES,
            MIN_DISTANCE_CHANGE_FOR_UPDATES, listener)
        return listener
    }

    // 高德定位请求排队,依次执行
    private val gdLocationQueue = arrayListOf<()->Unit>()
    /**
     * A request runs at once only when the queue was empty; otherwise it waits. The finishing
     * request always sits at the head, which nextHandle removes before starting the next one 1000
     * ms later on the UI thread.
     */
    fun startGDLocation(block: (type: String, coordinate: LatLng) -> Unit, errorBlock: ((reason: String)->Unit)? = null) {

        val action = fun() {

            fun nextHandle() {
                gdLocationQueue.removeFirst()
                if (gdLocationQueue.isNotEmpty()) {
                    AppCoroutineScope.scope.launch {
                        delay(1000)
                        withUI {
                            gdLocationQueue.first()()
                        }
                    }
                }
            }

            // Five-second timer. If it fires first, it reports the timeout and advances the queue,
            // and the Gaode callback that arrives later is ignored.
            val job = AppCoroutineScope.scope.launchWithExceptionCatch {
                delay(5000)
                withUI {
                    if (errorBlock != null) errorBlock("定位超时")
                    nextHandle()
                }
            }

            GaodeLocationHelper.getInstance().init(AppApplication.instance) {
                // Cancelling the 5 s timer stops it from also reporting a timeout and advancing
                // the queue a second time for this request. A fix after the timeout only releases
                // the helper.
                if (!job.isActive) {
                    GaodeLocationHelper.getInstance().onDestroy()
                    return@init
                }
                if (job.isActive) job.cancel()
                // errorCode 0 marks success. Gaode coordinates are passed on as delivered, unlike
                // system fixes, which go through wgs84ToGcj02.
                if (it.errorCode == 0) {
                    Logger.t(TAG).d("startGDLocation: 定位成功:$it time:${it.time}")
                    block(TYPE_GD, LatLng(it.latitude, it.longitude))
                    nextHandle()
                } else {
                    if (errorBlock != null) errorBlock(it.errorInfo)
                    Logger.t(TAG).d("startGDLocation: 定位失败")
                    nextHandle()
                }
                GaodeLocationHelper.getInstance().onDestroy()
            }
        }
        // Checked before adding, so only the request that finds the queue empty starts the chain.
        if (gdLocationQueue.isEmpty()) {
            gdLocationQueue.add(action)
            action()
        } else {
            gdLocationQueue.add(action)
        }
    }

    /**
     * The report carries the out-of-range coordinate, worker code, group ids, the current fence
     * data from Model_network.listUsableData and the collected readings.
     */
    private fun reportLocationLogs (locationList: List<Any>, outCoordinate: LatLng, groupId: String, attendanceGroupId: String) {
        AppCoroutineScope.scope.launchWithExceptionCatch {
            val logMap = mapOf<String, Any?>(
                "timestamp" to DateUtils.getDateTime(),
                "type" to "outOfRange",
                "workerCode" to LoginManager.workerCode,
                "outCoordinate" to mapOf<String, Any>(
                    "longitude" to outCoordinate.longitude,
                    "latitude" to outCoordinate.latitude
                ),
                "groupId" to groupId,
                "attendanceGroupId" to attendanceGroupId,
                "fence" to Model_network.listUsableData,
                "result" to locationList,
            )
            val logs = GsonUtils.toJson(logMap)

            val bodyJson = GsonUtils.toJson(mapOf("logs" to logs))
            val url = ApiClient.getBaseUrl(false) + "sys/reportLogs"
            val body = RequestBody.create("application/json;charset=UTF-8".toMediaTypeOrNull(), bodyJson ?: "{}")
            val response = ApiClient.apiService.postJson(url, emptyMap(), body)

            val resultType = object : TypeToken<HttpBaseResult<Any>>() {}.type
            val typeT = object : TypeToken<Any>() {}.type
            val httpResult: HttpBaseResult<Any> = ApiClient.apiGson.fromJson(response, resultType)
            val dataJson = ApiClient.apiGson.toJson(httpResult.data)
            val apiGson = ApiClient.apiGson
            val result: Any? = if (dataJson == null) null else apiGson.fromJson(StringReader(dataJson), typeT)
            if (httpResult.code != 0) {
                if (httpResult.code == 3000) {
                    LoginManager.logout()
                }
                throw ApiException(url, httpResult.code, httpResult.msg, result)
            }

            Logger.t(TAG).d("reportLocationLogs: result=$result")

            // Cleared only after a code-0 response, because an error code throws before this line
            // and leaves the fence data in place.
            Model_network.listUsableData = null
        }
    }

    /**
     * Gathers readings from the system network provider and one queued Gaode request. block
     * appends each reading, and the fourth one triggers the report at once. Because hasReport is
     * checked first, at most one report is sent. The system provider may add several entries, for
     * example sys, gd, sys, sys.
     */
    fun startLocationOperation(outCoordinate: LatLng, groupId: String, attendanceGroupId: String) {

        AppCoroutineScope.scope.launchWithExceptionCatch {

            val locationList = mutableListOf<Any>()

            var hasReport = false

            fun block (type: String, latLng: LatLng) {
                if (hasReport) return
                locationList.add(mapOf<String,Any>(
                    "locationType" to type,
                    "latitude" to latLng.latitude,
                    "longitude" to latLng.longitude
                ))

                if (locationList.size == 4) {
                    hasReport = true
                    reportLocationLogs(locationList, outCoordinate, groupId, attendanceGroupId)
                }
            }

            // Both requests are registered on the UI thread. The system listener is returned so it
            // can be removed when the window closes.
            val localListener = withUI {
                val listener = startLocalLocation(::block)
                startGDLocation(::block)
                listener
            }

            delay(5000)
            // The system listener is only wanted for this collection window.
            withUI { (AppApplication.instance.getSystemService(Context.LOCATION_SERVICE) as LocationManager).removeUpdates(localListener) }

            // If four readings already triggered a report, stop here. Otherwise report what was
            // gathered, which may be an empty list.
            if (hasReport) return@launchWithExceptionCatch

            hasReport = true
            reportLocationLogs(locationList, outCoordinate, groupId, attendanceGroupId)
        }
    }

    // 位置更新监听器
    abstract class LocationUpdateListener {
        /**
         * Mutable holder passed to onLocationChanged for both system and Gaode fixes.
         */
        class LocationInfo constructor(var latitude: Double = -2.14748365E9, var longitude: Double = -2.14748365E9, var time: Long = 0L) {
            override fun toString(): String {
                return "latitude = $latitude, longtitude = $longitude, time = $time"
            }
        }

        /**
         * Set only by the base onLocationChanged. startLocation's timeout reads it to decide
         * whether to fall back to Gaode.
         */
        var lastLocation: LocationInfo? = null

        /**
         * Subclasses that override this must call super, or the timeout still sees no fix and runs
         * the Gaode fallback.
         */
        open fun onLocationChanged(location: LocationInfo, fromCache: Boolean) {
            lastLocation = location
        }

        /**
         * Does nothing by default; it receives the Chinese reason strings produced in
         * startLocation.
         */
        open fun onError (reason: String) { }

    }

}
