/*
 * Shows a map of a project's construction fences, the worker's live position and an in-range
 * status for the project id the activity was started with. onCreate sets up the view model, three
 * event-bus subscriptions and the buttons, then asks the view model for location and project data.
 * The location result drives initMap, which draws the fences, fits the camera and stores the
 * worker record. The project result places a delayed project marker. Later bus events move the
 * worker marker, update the status text or reload everything when the project changes, and camera
 * stops rescale line fences; onDestroy releases the subscriptions, the marker job and the map.
 */
package cn.solbedor.laborxmajor.ui.location

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.solbedor.base.extension.withUI
import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.entity.HttpListResult
import cn.solbedor.laborxmajor.entity.ProjectConstructionRange
import cn.solbedor.laborxmajor.entity.ProjectInfo
import cn.solbedor.laborxmajor.entity.WorkerLocationInfo
import cn.solbedor.laborxmajor.event.RTLSCancelUploadEvent
import cn.solbedor.laborxmajor.event.RTLSGetCoorEvent
import cn.solbedor.laborxmajor.event.WorkerLocationEvent
import cn.solbedor.laborxmajor.ui.splash.YzwLauncherActivity
import cn.solbedor.laborxmajor.ws.WebSocketManager
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.CircleOptions
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.LatLngBounds
import com.amap.api.maps2d.model.Marker
import com.amap.api.maps2d.model.MarkerOptions
import com.amap.api.maps2d.model.PolygonOptions
import com.amap.api.maps2d.model.Polyline
import com.amap.api.maps2d.model.PolylineOptions
import com.blankj.utilcode.util.AppUtils
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.goldze.mvvmhabit.base.BaseRxAppCompatActivity
import unnamed.ActivityRtlsSettingBinding
import unnamed.AppCoroutineScope
import unnamed.AvatarViewBinding
import io.reactivex.disposables.CompositeDisposable
import unnamed.ContextColorUtils
import unnamed.DensityUtils
import unnamed.EventBus
import unnamed.ImageLoader
import com.orhanobut.logger.Logger
import unnamed.ToastUtils
import unnamed.clickWithTrigger
import unnamed.makeSystemUiFullyTransparent
import unnamed.setLightStatusBar
import unnamed.setLightTransparentNavigationBar
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * Activity that owns the map view and forwards its lifecycle calls (create, resume, pause,
 * destroy, save state) to it, so the map never outlives the screen.
 */
class RTLSSettingActivity : BaseRxAppCompatActivity() {
    private lateinit var binding: ActivityRtlsSettingBinding
    private lateinit var viewModel: RealTimeViewModel

    private val disposables = CompositeDisposable()

    /**
     * Zoom level seen at the last finished camera move; -1f means no zoom has been recorded yet,
     * so the next finished move always counts as a change.
     */
    private var lastZoom = -1f

    /**
     * Worker record taken from the location result in initMap; it stays null until then, and
     * coordinate events only update it in place.
     */
    private var workerLocation: WorkerLocationInfo? = null

    private var workerMarker: Marker? = null

    private var projectMarker: Marker? = null

    /**
     * Kept so onDestroy can cancel a pending delayed project marker.
     */
    private var projectPoiJob: Job? = null

    /**
     * Each line fence's map polyline paired with the range it came from, so reDrawPolyLine can
     * rebuild the line from the range at a new width.
     */
    private val rangePolylines = arrayListOf<Pair<Polyline, ProjectConstructionRange>>()

    private var projectId: String? = null

    private fun drawProjectPoi(info: ProjectInfo) {
        // Waits 2000 ms off the UI thread, then replaces any earlier project marker on the UI
        // thread, so at most one marker from this field stays on the map.
        projectPoiJob = AppCoroutineScope.launch {
            delay(2000)
            withUI {
                projectMarker?.remove()
                projectMarker = binding.mapView.map.addMarker(MarkerOptions().apply {
                    position(LatLng(info.latitude, info.longitude))
                    title(info.name)
                    draggable(false)
                    period(1000)
                    icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_poi_project))
                })
            }
        }
    }

    /**
     * Draws every range and returns all points that were drawn. A circle adds only its center, a
     * line or polygon adds all of its vertices, and any other type adds nothing; initMap uses the
     * list to fit the camera.
     */
    private fun drawRange(rangeList: List<ProjectConstructionRange>): List<LatLng> {
        val location = arrayListOf<LatLng>()
        rangeList.forEach { range ->
            internalDrawRange(range, location)
        }
        return location
    }

    private fun drawWorkerPoi() {
        // The marker icon is this inflated avatar layout, rendered to a bitmap once the avatar
        // image is ready; no marker is drawn before that.
        val avatarViewBinding = AvatarViewBinding.inflate(layoutInflater, null, false)
        val viewItem = avatarViewBinding.root
        avatarViewBinding.ivPoiBackground.setImageResource(R.drawable.shape_focus_stroke_solid)
        val url = workerLocation?.headImg ?: ""
        // A null headImg is passed as an empty url.
        ImageLoader.loadImage(url, avatarViewBinding.ivPoiAvatar, true, listener = object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable?>?,
                isFirstResource: Boolean
            ): Boolean {
                Logger.t("RTLSSettingActivity").d("onLoadFailed() called with: e = [$e], model = [$model], target = [$target], isFirstResource = [$isFirstResource]")
                // Returning true tells Glide the failure was handled, so nothing is shown in the
                // view; no marker is drawn, and any earlier worker marker stays where it was.
                return true
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable?>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                Logger.t("RTLSSettingActivity").d("onResourceReady() called with: resource = [$resource], model = [$model], target = [$target], dataSource = [$dataSource], isFirstResource = [$isFirstResource]")
                // Returning true below stops Glide from setting the image itself, which is why the
                // drawable is applied by hand as the avatar background before the view is turned
                // into a bitmap.
                val map = binding.mapView.map
                this@RTLSSettingActivity.let {
                    val workerLocation = it.workerLocation
                    // If no location result has arrived yet, workerLocation is null and the image
                    // load ends without a marker.
                    if (workerLocation != null) {
                        // The old marker is removed even when the new coordinates are missing, so
                        // in that case no worker marker is left on the map.
                        workerMarker?.remove()
                        if (workerLocation.latitude != null && workerLocation.longitude != null) {
                            val markerOptions = MarkerOptions()
                            markerOptions.position(LatLng(workerLocation.latitude!!, workerLocation.longitude!!))
                            markerOptions.draggable(false)
                            markerOptions.period(1001)
                            avatarViewBinding.ivPoiAvatar.setBackground(resource)
                            // The bitmap is 42 by 66.4 dp, converted to pixels.
                            val bitmap = LocationActivity.createBitmap(viewItem, DensityUtils.dp2px(42f), DensityUtils.dp2px(66.4f))
                            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                            workerMarker = map.addMarker(markerOptions)
                        }
                    }
                }
                return true
            }
        })
    }

    private fun getData() {
        // Without a project id nothing is requested, so the map stays empty.
        projectId?.let { id ->
            viewModel.getLocationInfo(id)
            viewModel.getProjectInfo(id)
        }
    }

    private fun initBus() {

        // Each subscription is kept in disposables and ends in onDestroy.
        val workerLocationObserver = EventBus.getDefault()
            .toObservable(WorkerLocationEvent::class.java)
            .subscribe {

                // A status event for another project switches to that project: it wipes every
                // overlay and the saved polylines, then reloads, and that event's rangeOut is not
                // shown.
                if (it.projectId != projectId) {
                    ToastUtils.showYzwToast("项目已更换")
                    projectId = it.projectId
                    binding.mapView.map.clear()
                    rangePolylines.clear()
                    getData()
                    return@subscribe
                }

                setStatus(it.rangeOut)
            }
        disposables.add(workerLocationObserver)

        val locationObserver = EventBus.getDefault()
            .toObservable(RTLSGetCoorEvent::class.java)
            .subscribe {
                if (it.error) {
                    // A coordinate error shows the same status as setStatus(null).
                    setStatus(null)
                } else {
                    if (it.latitude == null || it.longitude == null) {
                        return@subscribe
                    }

                    // These writes do nothing while workerLocation is null, and drawWorkerPoi then
                    // draws no marker.
                    workerLocation?.latitude = it.latitude
                    workerLocation?.longitude = it.longitude
                    drawWorkerPoi()
                }
            }
        disposables.add(locationObserver)

        val cancelUploadObserver = EventBus.getDefault()
            .toObservable(RTLSCancelUploadEvent::class.java)
            .subscribe {
                ToastUtils.showYzwToast("所在项目实时定位已关闭")
                // Waits 2 seconds on the main thread before finishing, so the toast can be seen
                // first.
                Handler(Looper.getMainLooper()).postDelayed({ finish() }, 2000)
            }
        disposables.add(cancelUploadObserver)
    }

    private fun initMap(it: Pair<WorkerLocationInfo, HttpListResult<ProjectConstructionRange>>) {
        val (workerLocationInfo, locationFenceInfo) = it
        val rangeList = locationFenceInfo.list
        // With no fences the method stops here, so workerLocation is never set and sendLocation(1)
        // is never sent for this result.
        if (rangeList.isNullOrEmpty()) {
            return
        }

        val map = binding.mapView.map
        val location = drawRange(rangeList).toMutableList()
        // 围栏仅由一个圆形组成时, 补充圆周上的4个点用于确定视野范围
        if (location.size == 1) {
            val circleFence = rangeList[0].circleFence
            if (circleFence != null) {
                val circleCenter = LatLng(circleFence.center.latitude, circleFence.center.longitude)
                val distance = rangeList[0].distance ?: 0.0
                location.add(calculateCirclePoint(circleCenter, distance, 0))
                location.add(calculateCirclePoint(circleCenter, distance, 90))
                location.add(calculateCirclePoint(circleCenter, distance, 180))
                location.add(calculateCirclePoint(circleCenter, distance, 270))
            }
        }

        val packageBuilder = LatLngBounds.Builder()
        location.forEach { packageBuilder.include(it) }
        // The 50 is the padding in pixels kept around the bounds.
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(packageBuilder.build(), 50))
        // The lines were just drawn with raw widths, so the first camera move to finish redraws
        // them, and so does every later one that ends at another zoom.
        lastZoom = -1f
        map.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(position: CameraPosition?) {}

            override fun onCameraChangeFinish(position: CameraPosition?) {
                // A pan that keeps the zoom skips the redraw, because the line width depends only
                // on scalePerPixel.
                if (map.cameraPosition.zoom != lastZoom) {
                    Logger.t("RTLSSettingActivity").d("onCameraChangeFinish: scalePerPixel:${map.scalePerPixel}")
                    reDrawPolyLine(map.scalePerPixel)
                }
                lastZoom = map.cameraPosition.zoom
            }
        })
        map.uiSettings.isZoomControlsEnabled = false

        workerLocation = workerLocationInfo

        // Sent only after fences have been drawn and workerLocation has been stored.
        WebSocketManager.sendLocation(1)
    }

    private fun initView() {
        binding.backIv.clickWithTrigger {
            finish()
        }
        binding.locateLayout.clickWithTrigger {
            // Recenters on the worker without changing the zoom; nothing happens until a location
            // with both coordinates is known.
            workerLocation?.let {
                if (it.latitude != null && it.longitude != null) {
                    binding.mapView.map.animateCamera(CameraUpdateFactory.changeLatLng(
                        LatLng(
                            it.latitude!!, it.longitude!!
                        )
                    )
                    )
                }
            }
        }
        binding.settingsText.clickWithTrigger {
            AppUtils.launchAppDetailsSettings()
        }
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(RealTimeViewModel::class.java)
        viewModel.locationInfoLiveData.observe(this, Observer {
            // A null value from the LiveData is ignored.
            initMap(it ?: return@Observer)
        })
        viewModel.projectInfoData.observe(this, Observer {
            drawProjectPoi(it ?: return@Observer)
        })
    }

    private fun internalDrawRange(range: ProjectConstructionRange, location: ArrayList<LatLng>) {
        Logger.t("RTLSSettingActivity").d("internalDrawRange() called with: range = [$range]")
        val map = binding.mapView.map

        // Type codes: "00" is a circle, "01" is a line and "02" is a polygon. Any other type, or a
        // shape with no data or no points, draws nothing and adds no points.
        when (range.type) {
            "00" -> {
                val circleFence = range.circleFence ?: return
                val circleOptions = CircleOptions()
                val circleCenter = LatLng(circleFence.center.latitude, circleFence.center.longitude)
                location.add(circleCenter)
                circleOptions.center(circleCenter)
                // A null distance draws a circle with a radius of zero.
                circleOptions.radius(range.distance ?: 0.0)
                circleOptions.strokeWidth(2f)
                circleOptions.strokeColor(ContextColorUtils.getColor(this, R.color.colorPrimary))
                circleOptions.fillColor(ContextColorUtils.getColor(this, R.color.fenceFillColor))
                map.addCircle(circleOptions)
            }

            "01" -> {
                val lineFence = range.lineFence ?: return
                val pointList = lineFence.pointList
                if (pointList.isNullOrEmpty()) {
                    return
                }
                val polylineOptions = PolylineOptions()
                // The first width is the raw distance, used as pixels. reDrawPolyLine replaces it
                // with a width scaled to the zoom after the first camera move finishes.
                polylineOptions.width(range.distance?.toFloat() ?: 0f)
                polylineOptions.color(ContextColorUtils.getColor(this, R.color.fenceFillColor))
                val latLngs = pointList.map { LatLng(it.latitude, it.longitude) }
                location.addAll(latLngs)
                polylineOptions.points.addAll(latLngs)
                // Only line fences are tracked, since only their width depends on zoom.
                rangePolylines.add(Pair(map.addPolyline(polylineOptions), range))
            }

            "02" -> {
                val polygonFence = range.polygonFence ?: return
                val pointList = polygonFence.pointList
                if (pointList.isNullOrEmpty()) {
                    return
                }
                val polygonOptions = PolygonOptions()
                polygonOptions.strokeWidth(2f)
                polygonOptions.strokeColor(ContextColorUtils.getColor(this, R.color.colorPrimary))
                polygonOptions.fillColor(ContextColorUtils.getColor(this, R.color.fenceFillColor))
                val latLngs = pointList.map { LatLng(it.latitude, it.longitude) }
                location.addAll(latLngs)
                polygonOptions.points.addAll(latLngs)
                map.addPolygon(polygonOptions)
            }
        }
    }

    /**
     * Divides each fence distance by the map's scalePerPixel to get its width on screen. For
     * example, distance 20 with scalePerPixel 0.5 gives a 40-pixel line, and zooming out to 2.0
     * gives 10 pixels.
     */
    private fun reDrawPolyLine(scale: Float) {
        if (rangePolylines.isEmpty()) {
            return
        }
        val map = binding.mapView.map

        val rePolylines = arrayListOf<Pair<Polyline, ProjectConstructionRange>>()
        rangePolylines.forEach {
            val polyline = it.first
            // Every old line is removed first. A range that can no longer be drawn is dropped from
            // the list instead of being kept.
            polyline.remove()
            val range = it.second

            val lineFence = range.lineFence ?: return@forEach
            val pointList = lineFence.pointList
            if (pointList.isNullOrEmpty()) {
                return@forEach
            }

            val polylineOptions = PolylineOptions()
            polylineOptions.width((range.distance?.toFloat() ?: 0f) / scale)
            polylineOptions.color(ContextColorUtils.getColor(this@RTLSSettingActivity, R.color.fenceFillColor))
            val latLngs = pointList.map { point -> LatLng(point.latitude, point.longitude) }
            polylineOptions.points.addAll(latLngs)
            val newPolyline = map.addPolyline(polylineOptions)
            rePolylines.add(Pair(newPolyline, range))
        }
        // The list is swapped only after the loop, so it is not changed while it is being
        // iterated.
        rangePolylines.clear()
        rangePolylines.addAll(rePolylines)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved state means the activity is being recreated; restartApp starts the launcher and
        // finishes this one, but the rest of onCreate still runs.
        if (savedInstanceState != null) {
            restartApp()
        }
        window.apply {
            this.makeSystemUiFullyTransparent()
            this.setLightStatusBar(false)
            this.setLightTransparentNavigationBar(true)
        }
        binding = ActivityRtlsSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must be called after setContentView, and before anything uses the map in the init calls.
        binding.mapView.onCreate(savedInstanceState)
        initViewModel()
        initBus()
        initView()

        // Without a project id, getData is never called, but the bus subscriptions and buttons
        // stay active.
        val id = intent.getStringExtra(PARAM_PROJECT_ID) ?: return
        projectId = id
        getData()
    }

    private fun restartApp() {
        val intent = Intent(this, YzwLauncherActivity::class.java)
        // CLEAR_TASK with NEW_TASK empties the current task, so the launcher becomes its only
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    private fun setStatus(rangeOut: Boolean?) {
        // null means no fix is available, true means the worker is outside the fence and false
        // means inside; each case sets its own label and color.
        if (rangeOut == null) {
            binding.statusText.text = "离线"
            binding.statusText.setTextColor(Color.parseColor("#858B96"))
        } else {
            if (rangeOut) {
                binding.statusText.text = "超出范围"
                binding.statusText.setTextColor(Color.parseColor("#FB3A39"))
            } else {
                binding.statusText.text = "正常"
                binding.statusText.setTextColor(Color.parseColor("#1A72FF"))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        binding.mapView?.onResume()
        // Sent on every resume, including the first one, which comes before any location result.
        WebSocketManager.sendLocation(2)
    }

    override fun onPause() {
        super.onPause()
        binding.mapView?.onPause()
    }

    override fun onDestroy() {
        // Subscriptions and the pending marker job are stopped before the map is destroyed, so
        // neither can touch a destroyed map.
        disposables.clear()
        projectPoiJob?.cancel()
        binding.mapView?.onDestroy()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.mapView.onSaveInstanceState(outState)
    }

    companion object {

        private const val PARAM_PROJECT_ID = "paramProjectId"

        /**
         * 计算以 centerPoint 为圆心、radius 为半径的圆上, 指定角度处的点
         */
        fun calculateCirclePoint(centerPoint: LatLng, radius: Double, degree: Int): LatLng {
            // Converts degrees to radians; 0 degrees points along increasing longitude (east) and
            // 90 along increasing latitude (north).
            val radian = PI * 2.0 / 360.0 * degree

            val xy = radius * cos(radian)
            val yx = radius * sin(radian)


            // 以弧度为单位的纬度
            val fi = centerPoint.latitude * PI / 180.0
            // 该纬度上一度经度的弧长
            val r = cos(fi) * 6371000.79 * PI / 180.0
            // At the equator r is about 111195 m, so radius 100 at 0 degrees moves the longitude
            // by about 0.0009 degrees. At latitude 60, cos is 0.5, so the same radius moves it by
            // about 0.0018 degrees.
            val dlng = xy / r

            // 一度纬度的弧长
            val dlat = 2.001508927787877E7 / 180.0
            // 纬度偏移量
            val dlng2 = yx / dlat

            // This is a flat offset with no wrapping, so points near the poles or the ±180
            // meridian can fall out of range.
            val longitude = centerPoint.longitude + dlng
            val latitude = centerPoint.latitude + dlng2
            return LatLng(latitude, longitude)
        }

        /**
         * A null projectId makes onCreate stop before loading data.
         */
        fun getIntent(context: Context, projectId: String?): Intent {
            val intent = Intent(context, RTLSSettingActivity::class.java)
            intent.putExtra(PARAM_PROJECT_ID, projectId)
            return intent
        }
    }
}
