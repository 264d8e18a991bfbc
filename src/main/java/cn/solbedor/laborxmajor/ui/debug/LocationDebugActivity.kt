/*
 * Shows a debug map that compares location fixes from different providers and replays a location
 * log copied to the clipboard. After both location permissions are granted, the MapView is
 * created. Once the map has loaded, an AMap fix and ongoing system network fixes are plotted as
 * coloured markers, one per provider type. Every time the screen resumes, the clipboard text is
 * parsed as a LocationLogEntity. Its results become markers, and its fences are drawn and framed
 * by the camera. Markers are keyed by type and fence overlays are kept as removal callbacks, so
 * new data replaces old drawings instead of stacking on them.
 */
package cn.solbedor.laborxmajor.ui.debug

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cn.solbedor.base.permission.PermissionManager
import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.app.AppApplication
import cn.solbedor.laborxmajor.entity.FenceAndMatchStatus
import cn.solbedor.laborxmajor.entity.LocationLogEntity
import cn.solbedor.laborxmajor.ui.location.RealTimeLocationActivity
import cn.solbedor.laborxmajor.utils.YzwLocationManager
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.CircleOptions
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.LatLngBounds
import com.amap.api.maps2d.model.Marker
import com.amap.api.maps2d.model.MarkerOptions
import com.amap.api.maps2d.model.PolygonOptions
import com.amap.api.maps2d.model.Polyline
import com.amap.api.maps2d.model.PolylineOptions
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ClipboardUtils
import unnamed.ColorUtils
import unnamed.ContextColorUtils
import unnamed.CoordinateUtils
import unnamed.LocationDebugBinding
import com.orhanobut.logger.Logger
import unnamed.clickWithTrigger

class LocationDebugActivity : AppCompatActivity() {

    private lateinit var binding: LocationDebugBinding
    /**
     * Holds at most one marker per provider type. addMarker removes the old entry before storing
     * the new one, so a log with two results of the same type shows only the last one.
     */
    private val markers = mutableMapOf<String, Marker>()
    /**
     * Marker tints as ARGB strings. The leading AA alpha makes the markers semi-transparent, and
     * the colours match legendText. A type missing from this map falls back to the green in
     * addMarker.
     */
    private val colorByType = mapOf(
        YzwLocationManager.TYPE_SYS to "#AAFF7575",
        YzwLocationManager.TYPE_BD to "#AA1E8AE8",
        YzwLocationManager.TYPE_GD to "#AA60C48E",
        YzwLocationManager.TYPE_TC to "#AAFFD040"
    )
    /**
     * Legend that maps marker colours to providers. getClipboardText shows it in tvTips above the
     * worker code after a log is replayed.
     */
    private val legendText = """
        蓝色点为百度实时坐标点
        红色点为系统自带定位坐标点
        黄色点为腾讯定位坐标点
        绿色点为高德定位坐标点
    """.trimIndent()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LocationDebugBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // MapView setup and initView run only after both permissions are granted. A denial closes
        // the screen.
        PermissionManager.request(
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ),
            object : PermissionUtils.SimpleCallback {
                override fun onDenied() {
                    finish()
                }

                override fun onGranted() {
                    // The MapView needs its onCreate forwarded before initMap touches its map.
                    binding.mvContent.onCreate(savedInstanceState)
                    initView()
                }
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the system listener needs removing here. It stays null if the map never loaded,
        // because startLocalLocation registers it from the map-loaded callback.
        localLocationListener?.let {
            (getSystemService(Context.LOCATION_SERVICE) as LocationManager).removeUpdates(it)
        }
        binding.mvContent.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        binding.mvContent.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.mvContent.onResume()
        // Posting defers the clipboard read until the decor view's message queue runs it, after
        // onResume has returned.
        window.decorView.post {
            getClipboardText()
        }
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "地图测试"
        findViewById<View>(R.id.iv_back).clickWithTrigger {
            finish()
        }
        initMap()
    }

    private fun drawFence(list: List<FenceAndMatchStatus>) {
        val map = binding.mvContent.map
        // Each callback removes one circle, polyline or polygon drawn earlier, so a newly copied
        // log replaces the previous fences.
        fenceShapes.forEach { it() }
        fenceShapes.clear()
        fencePolylines.clear()
        // The list is copied so that edge points can be appended for a lone circle.
        val points = drawRange(list).toMutableList()
        // A single fence point is widened to the circle's extent so the camera bounds are not degenerate
        if (points.size == 1) {
            // The extra points are added only when the first fence is a circle. A missing distance
            // gives 0.0, so all four points fall back to the centre and the bounds stay a single
            // point.
            list[0].circleFence?.apply {
                val center = LatLng(this.center.latitude, this.center.longitude)
                val distance = list[0].distance ?: 0.0
                points.add(RealTimeLocationActivity.calculateCirclePoint(center, distance, 0))
                points.add(RealTimeLocationActivity.calculateCirclePoint(center, distance, 90))
                points.add(RealTimeLocationActivity.calculateCirclePoint(center, distance, 180))
                points.add(RealTimeLocationActivity.calculateCirclePoint(center, distance, 270))
            }
        }
        val centerBuilder = LatLngBounds.Builder()
        points.forEach {
            centerBuilder.include(it)
        }
        // The bounds cover every fence vertex and circle centre. For example, one circle fence
        // gives its centre plus points at bearings 0, 90, 180 and 270, all framed with 50 padding.
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(centerBuilder.build(), 50))
    }

    private fun addMarker(type: String, latLng: LatLng) {
        Logger.t("LocationDebugActivity").d("addMarker() called with: type = [$type], latLng = [$latLng]")
        // Drops the previous marker of this type so that each provider shows only its latest
        // position.
        markers[type]?.remove()
        val map = binding.mvContent.map
        val options = MarkerOptions()
        options.position(latLng)
        options.icon(
            BitmapDescriptorFactory.fromView(layoutInflater.inflate(R.layout.iv_rich_target, null).apply {
                backgroundTintList = ColorStateList.valueOf(
                    ColorUtils.parseColor(
                        colorByType[type] ?: "#AA60C48E"
                    )
                )
            })
        )
        options.period(1000)
        markers[type] = map.addMarker(options)
    }

    @SuppressLint("MissingPermission")
    private fun initMap() {
        // Location requests wait for the map to finish loading, so markers and camera moves always
        // target a ready map.
        binding.mvContent.map.setOnMapLoadedListener {
            // The AMap fix is plotted under TYPE_GD, sharing the green tint.
            startGDLocation {
                addMarker(YzwLocationManager.TYPE_GD, LatLng(it.latitude, it.longitude))
            }
            startLocalLocation()
        }
    }

    private fun drawRange(list: List<FenceAndMatchStatus>): List<LatLng> {
        val points = arrayListOf<LatLng>()
        list.forEach {
            // All fences append to one shared list, which drawFence uses for the camera bounds.
            internalDrawRange(it, points)
        }
        return points
    }

    private fun internalDrawRange(
        status: FenceAndMatchStatus,
        points: ArrayList<LatLng>
    ) {
        val map = binding.mvContent.map
        // Type codes are "00" circle, "01" line and "02" polygon. Any other code, a null fence
        // bean or an empty point list draws nothing and adds no points.
        when (status.geoFenceType) {
            "00" -> {
                val bean = status.circleFence ?: return
                val options = CircleOptions()
                val point = LatLng(bean.center.latitude, bean.center.longitude)
                points.add(point)
                options.center(point)
                // A missing distance gives a zero radius.
                options.radius(status.distance ?: 0.0)
                options.strokeWidth(2f)
                options.strokeColor(ContextColorUtils.getColor(AppApplication.instance, R.color.colorPrimary))
                options.fillColor(ContextColorUtils.getColor(AppApplication.instance, R.color.color_17338CFF))
                val circle = map.addCircle(options)
                fenceShapes.add { circle.remove() }
            }

            "01" -> {
                val bean = status.lineFence ?: return
                val pointList = bean.pointList
                if (pointList.isNullOrEmpty()) return
                val options = PolylineOptions()
                // The line width comes from the fence distance, or 0F when it is null.
                options.width(status.distance?.toFloat() ?: 0F)
                options.color(ContextColorUtils.getColor(AppApplication.instance, R.color.color_17338CFF))
                val points1 = pointList.map {
                    LatLng(it.latitude, it.longitude)
                }
                points.addAll(points1)
                options.points.addAll(points1)
                val polyline = map.addPolyline(options)
                // Line fences are also kept paired with their status. drawFence clears this list
                // together with fenceShapes.
                fencePolylines.add(polyline to status)
                fenceShapes.add { polyline.remove() }
            }

            "02" -> {
                val bean = status.polygonFence ?: return
                val pointList = bean.pointList
                if (pointList.isNullOrEmpty()) return
                val options = PolygonOptions()
                options.strokeWidth(2f)
                options.strokeColor(ContextColorUtils.getColor(AppApplication.instance, R.color.colorPrimary))
                options.fillColor(ContextColorUtils.getColor(AppApplication.instance, R.color.color_17338CFF))
                val points1 = pointList.map {
                    LatLng(it.latitude, it.longitude)
                }
                points.addAll(points1)
                options.points.addAll(points1)
                val polygon = map.addPolygon(options)
                fenceShapes.add { polygon.remove() }
            }
        }
    }

    /**
     * Drawn line fences paired with the status they came from, reset on every drawFence call.
     */
    private val fencePolylines = arrayListOf<Pair<Polyline, FenceAndMatchStatus>>()

    /**
     * Removal callbacks for every overlay drawn by internalDrawRange. drawFence runs and clears
     * them before drawing again.
     */
    private val fenceShapes = arrayListOf<() -> Unit>()

    /**
     * Set when startLocalLocation registers, so onDestroy can unregister the same instance.
     */
    private var localLocationListener: LocationListener? = null

    private fun getClipboardText() {
        val text = ClipboardUtils.getText()
        Logger.t("LocationDebugActivity").d("getClipboardText: text=$text")
        // A null or empty clipboard leaves the map unchanged.
        if (text.isNullOrEmpty()) return
        try {
            val entity =
                GsonUtils.fromJson(text.toString(), LocationLogEntity::class.java) ?: return
            // Markers are keyed by each result's locationType, so the log's points replace the
            // live markers of the same type.
            entity.result.forEach { result ->
                addMarker(
                    result.locationType,
                    LatLng(result.latitude, result.longitude)
                )
            }
            drawFence(entity.fence.list)
            binding.tvTips.text = "$legendText\n工号:${entity.workerCode}"
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("MissingPermission")
    private fun startLocalLocation() {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Uses only the network provider, with the minimum time and distance from
        // YzwLocationManager. The listener is kept in localLocationListener for onDestroy.
        locationManager.requestLocationUpdates(
            LocationManager.NETWORK_PROVIDER,
            YzwLocationManager.MIN_TIME_BW_UPDATES,
            YzwLocationManager.MIN_DISTANCE_CHANGE_FOR_UPDATES, LocationListener {
                // The longitude goes in first, so the result is read as [1] latitude and [0]
                // longitude.
                val latLng = CoordinateUtils.wgs84ToGcj02(it.longitude, it.latitude)
                addMarker(YzwLocationManager.TYPE_SYS, LatLng(latLng[1], latLng[0]))
                // Every system fix also recentres the camera at zoom 16.
                binding.mvContent.map.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        LatLng(latLng[1], latLng[0]),
                        16F
                    )
                )
            }.also { localLocationListener = it })
    }

    private fun startGDLocation(listener: AMapLocationListener?) {
        val client = AMapLocationClient(this)
        val option = AMapLocationClientOption()
        // Requests continuous fixes every 3000 ms. However, the callback below destroys the client
        // after forwarding its first fix.
        option.setOnceLocation(false)
        option.setInterval(3000L)
        client.setLocationOption(option)
        client.setLocationListener {
            Logger.t("LocationDebugActivity").d("startLocation() called with: location = [$it]")
            // A null listener still lets the fix be logged and the client destroyed.
            listener?.onLocationChanged(it)
            client.onDestroy()
        }
        client.startLocation()
    }

    companion object
}
