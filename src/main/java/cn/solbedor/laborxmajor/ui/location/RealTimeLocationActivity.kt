/*
 * Shows one worker's live position on an AMap 2D map together with the project's construction
 * ranges. onCreate ties the map view to the activity lifecycle, observes RealTimeViewModel and
 * requests location info for the project id extra; the refresh button sends the same request
 * again. Each non-null result reaches initMap, which fills the header text, clears the map, draws
 * every range, fits the camera to the collected points and adds the worker marker once the avatar
 * image loads. Line ranges are kept in polylines so their width can be recomputed from the map
 * scale after each zoom change, while refreshLiveData starts and stops a spinning refresh icon.
 */
package cn.solbedor.laborxmajor.ui.location

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.animation.LinearInterpolator

import androidx.lifecycle.ViewModelProviders

import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.entity.HttpListResult
import cn.solbedor.laborxmajor.entity.ProjectConstructionRange
import cn.solbedor.laborxmajor.entity.WorkerLocationInfo

import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.CircleOptions
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.LatLngBounds
import com.amap.api.maps2d.model.MarkerOptions
import com.amap.api.maps2d.model.PolygonOptions
import com.amap.api.maps2d.model.Polyline
import com.amap.api.maps2d.model.PolylineOptions
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

import me.goldze.mvvmhabit.base.BaseRxAppCompatActivity

import unnamed.ActivityRealTimeLocationBinding
import unnamed.AvatarViewBinding
import unnamed.ContextColorUtils
import unnamed.DateUtils
import unnamed.DensityUtils
import unnamed.ImageLoader
import com.orhanobut.logger.Logger
import unnamed.clickWithTrigger
import unnamed.makeSystemUiFullyTransparent
import unnamed.setLightStatusBar
import unnamed.setLightTransparentNavigationBar

class RealTimeLocationActivity : BaseRxAppCompatActivity() {
    private lateinit var binding: ActivityRealTimeLocationBinding
    private lateinit var viewModel: RealTimeViewModel
    /**
     * The running spin animation, or null when idle; stopRefreshAnim cancels it and clears this
     * field.
     */
    private var refreshAnimator: ObjectAnimator? = null
    /**
     * Each line-type range paired with the Polyline currently on the map for it; reDrawPolyLine
     * swaps in new Polyline objects, and initMap empties the list whenever it clears the map.
     */
    private val polylines = ArrayList<Pair<Polyline, ProjectConstructionRange>>()
    /**
     * Zoom at which the lines were last sized; -1 differs from any real zoom, so the next finished
     * camera move always triggers a redraw.
     */
    private var lastZoom = -1f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window
        window.makeSystemUiFullyTransparent()
        window.setLightStatusBar(false)
        window.setLightTransparentNavigationBar(true)
        binding = ActivityRealTimeLocationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The map view needs onCreate with the saved state before its map is used; the other
        // lifecycle overrides forward pause, resume, save and destroy the same way.
        binding.mapView.onCreate(savedInstanceState)
        initViewModel()
        initView()
        // If the extra is missing, no location request is sent.
        val projectId = intent.getStringExtra("paramProjectId") ?: return
        viewModel.getLocationInfo(projectId)
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.mapView.onDestroy()
        // Also cancels a running spin, so the animator no longer rotates ivRefresh after destroy.
        stopRefreshAnim()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.mapView.onSaveInstanceState(outState)
    }

    override fun onPause() {
        super.onPause()
        binding.mapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
    }

    private fun initView() {
        binding.apply {
            ivBack.clickWithTrigger {
                finish()
            }
            // Re-reads the same extra and requests again; every new result goes through initMap,
            // which clears and redraws the whole map.
            layoutRefresh.clickWithTrigger {
                val projectId = intent.getStringExtra("paramProjectId") ?: return@clickWithTrigger
                viewModel.getLocationInfo(projectId)
            }
        }
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(RealTimeViewModel::class.java)
        viewModel.apply {
            // True starts the spin; false or null stops it.
            refreshLiveData.observe(this@RealTimeLocationActivity) {
                if (it == true) {
                    startRefreshAnim()
                } else {
                    stopRefreshAnim()
                }
            }
            // Null values are ignored, leaving the last drawn map in place.
            locationInfoLiveData.observe(this@RealTimeLocationActivity) { locationInfo ->
                initMap(locationInfo ?: return@observe)
            }
        }
    }

    /**
     * pair.first is the worker and pair.second the ranges. The worker's text is set even when the
     * range list is null or empty, but then the map is neither cleared nor moved and no marker is
     * added.
     */
    private fun initMap(pair: Pair<WorkerLocationInfo, HttpListResult<ProjectConstructionRange>>) {
        val person = pair.first
        setWorkerInfo(person)
        val list = pair.second.list
        if (list.isNullOrEmpty()) {
            return
        }
        val aMap = binding.mapView.map
        // clear removes every overlay, including the previous marker, so the stored Polyline
        // objects are stale and must be dropped too.
        aMap.clear()
        polylines.clear()
        // Holds one centre per circle and every vertex of each line or polygon, in input order.
        val boundPoints = drawRange(list).toMutableList()
        // 只有一个点时（单个圆形范围），补充圆周上的四个点，使镜头能包含整个圆
        if (boundPoints.size == 1) {
            // Example: centre (30.0, 120.0) and distance 100 add points about 100 m east, north,
            // west and south, so the bounds cover the whole circle rather than a single point.
            val circleFence = list[0].circleFence
            if (circleFence != null) {
                val center = LatLng(circleFence.center.latitude, circleFence.center.longitude)
                // A null distance gives radius 0, and all four added points equal the centre.
                val radius = list[0].distance ?: 0.0
                boundPoints.add(calculateCirclePoint(center, radius, 0))
                boundPoints.add(calculateCirclePoint(center, radius, 90))
                boundPoints.add(calculateCirclePoint(center, radius, 180))
                boundPoints.add(calculateCirclePoint(center, radius, 270))
            }
        }
        val builder = LatLngBounds.Builder()
        boundPoints.forEach { point ->
            builder.include(point)
        }
        // 50 is the padding in pixels kept between the bounds and the map edge.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50))
        // This listener is replaced on every initMap. Lines are redrawn whenever a camera move
        // finishes at a zoom other than the one they were last drawn for.
        lastZoom = -1f
        aMap.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(position: CameraPosition?) {}

            override fun onCameraChangeFinish(position: CameraPosition?) {
                // A pan that ends at the same zoom keeps the existing lines.
                if (aMap.cameraPosition.zoom != lastZoom) {
                    Logger.t("RealTimeLocationActivity").d("onCameraChangeFinish: scalePerPixel:${aMap.scalePerPixel}")
                    reDrawPolyLine(aMap.scalePerPixel)
                }
                // Stored after the check whether or not a redraw happened.
                lastZoom = aMap.cameraPosition.zoom
            }
        })
        // Drawn last; the marker itself only appears later, once the avatar image has loaded.
        drawWorkerPoi(person)
    }

    /**
     * Removes every tracked polyline and re-adds it with width distance divided by perPixel; for
     * example distance 30 at 0.5 per pixel gives a width of 60. Ranges whose line fence or points
     * are now missing are removed and not tracked again.
     */
    private fun reDrawPolyLine(perPixel: Float) {
        if (polylines.isEmpty()) {
            return
        }
        val aMap = binding.mapView.map
        // Built separately because polylines is being iterated; it replaces the old list only
        // after the loop.
        val newPolylines = ArrayList<Pair<Polyline, ProjectConstructionRange>>()
        polylines.forEach {
            it.first.remove()
            val range = it.second
            val lineFence = range.lineFence ?: return@forEach
            val list = lineFence.pointList
            if (list.isNullOrEmpty()) {
                return@forEach
            }
            val option = PolylineOptions()
            option.width((range.distance?.toFloat() ?: 0f) / perPixel)
            option.color(ContextColorUtils.getColor(this, R.color.theme_project_range_color_02))
            val points = ArrayList<LatLng>()
            list.forEach { v ->
                points.add(LatLng(v.latitude, v.longitude))
            }
            option.points.addAll(points)
            val polyline = aMap.addPolyline(option)
            newPolylines.add(Pair(polyline, range))
        }
        polylines.clear()
        polylines.addAll(newPolylines)
    }

    /**
     * Draws every range onto the map and returns the points used to fit the camera.
     */
    private fun drawRange(list: List<ProjectConstructionRange>): List<LatLng> {
        list.run {
            val drawPoint = ArrayList<LatLng>()
            forEach { range ->
                internalDrawRange(range, drawPoint)
            }
            return drawPoint
        }
    }

    /**
     * Type "00" draws a circle, "01" a polyline and "02" a polygon; any other type draws nothing
     * and adds no points. A missing fence or empty point list skips only this range.
     */
    private fun internalDrawRange(range: ProjectConstructionRange, drawPoint: ArrayList<LatLng>) {
        Logger.t("RealTimeLocationActivity").d("internalDrawRange() called with: range = [$range]")
        val aMap = binding.mapView.map
        when (range.type) {
            "00" -> {
                val circleFence = range.circleFence ?: return
                val circleOptions = CircleOptions()
                val center = LatLng(circleFence.center.latitude, circleFence.center.longitude)
                // Only the centre joins the bounds, so with several ranges a circle's edge can
                // fall outside the camera view.
                drawPoint.add(center)
                circleOptions.center(center)
                // AMap takes the circle radius in metres.
                circleOptions.radius(range.distance ?: 0.0)
                circleOptions.strokeWidth(2f)
                circleOptions.strokeColor(ContextColorUtils.getColor(this, com.rich.oauth.R.color.colorPrimary))
                circleOptions.fillColor(ContextColorUtils.getColor(this, R.color.theme_project_range_color_02))
                aMap.addCircle(circleOptions)
            }
            "01" -> {
                val lineFence = range.lineFence ?: return
                val list = lineFence.pointList
                if (list.isNullOrEmpty()) {
                    return
                }
                val lineOptions = PolylineOptions()
                // The first draw uses distance directly as a pixel width. reDrawPolyLine rescales
                // it once a camera move finishes at a new zoom.
                lineOptions.width((range.distance?.toFloat() ?: 0f))
                lineOptions.color(ContextColorUtils.getColor(this, R.color.theme_project_range_color_02))
                val points = ArrayList<LatLng>()
                list.forEach { v ->
                    points.add(LatLng(v.latitude, v.longitude))
                }
                drawPoint.addAll(points)
                lineOptions.points.addAll(points)
                val polyline = aMap.addPolyline(lineOptions)
                // Only line ranges are tracked for rescaling; circles and polygons keep their
                // fixed stroke.
                polylines.add(Pair(polyline, range))
            }
            "02" -> {
                val polygonFence = range.polygonFence ?: return
                val list = polygonFence.pointList
                if (list.isNullOrEmpty()) {
                    return
                }
                val polygonOptions = PolygonOptions()
                polygonOptions.strokeWidth(2f)
                polygonOptions.strokeColor(ContextColorUtils.getColor(this, com.rich.oauth.R.color.colorPrimary))
                polygonOptions.fillColor(ContextColorUtils.getColor(this, R.color.theme_project_range_color_02))
                val points = ArrayList<LatLng>()
                list.forEach { v ->
                    points.add(LatLng(v.latitude, v.longitude))
                }
                drawPoint.addAll(points)
                polygonOptions.points.addAll(points)
                aMap.addPolygon(polygonOptions)
            }
        }
    }

    private fun drawWorkerPoi(person: WorkerLocationInfo) {
        // Inflated without a parent; it is never shown directly and is captured into a bitmap for
        // the marker icon.
        val viewBinding = AvatarViewBinding.inflate(layoutInflater, null, false)
        val view = viewBinding.root
        viewBinding.apply {
            ivPoiStatus.setImageResource(
                if (person.status == "00") {
                    R.drawable.voluntary_live_icon
                } else {
                    R.drawable.voluntary_offline_icon
                }
            )
            // A null headImg is passed as an empty string.
            ImageLoader.loadImage(person.headImg
                ?: "", ivPoiAvatar, true, listener = object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    Logger.t("RealTimeLocationActivity").d("onLoadFailed() called with: e = [${e}], model = [${model}], target = [${target}], isFirstResource = [${isFirstResource}]")
                    // Returning true tells Glide the failure is handled, and since the marker is
                    // only added on success, a failed avatar load leaves no worker marker.
                    return true
                }

                override fun onResourceReady(
                    draw: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    Logger.t("RealTimeLocationActivity").d("onResourceReady() called with: resource = [${draw}], model = [${model}], target = [${target}], dataSource = [${dataSource}], isFirstResource = [${isFirstResource}]")
                    // The marker is added only here, once the avatar has loaded.
                    val map = binding.mapView.map
                    person.let {
                        // Without both coordinates no marker is added.
                        val lati = it.latitude ?: return@let
                        val longti = it.longitude ?: return@let
                        val optionsMAP = MarkerOptions()
                        optionsMAP.position(LatLng(lati, longti))
                        optionsMAP.draggable(false)
                        optionsMAP.period(1001)
                        // 生成 BitmapDescriptor 方便使用
                        viewBinding.ivPoiAvatar.background = draw
                        // The avatar view is captured at 42 by 66.4 dp, converted to pixels, and
                        // used as the marker icon.
                        optionsMAP.icon(
                            BitmapDescriptorFactory.fromBitmap(
                                LocationActivity.createBitmap(
                                    view,
                                    DensityUtils.dp2px(42f),
                                    DensityUtils.dp2px(66.4f)
                                )
                            )
                        )
                        map.addMarker(optionsMAP)
                    }
                    // Returning true keeps Glide from setting the drawable into ivPoiAvatar
                    // itself; the image appears only through the background set above.
                    return true
                }
            })
        }
    }

    private fun setWorkerInfo(person: WorkerLocationInfo) {
        binding.apply {
            ImageLoader.loadImage(person.headImg ?: "", ivAvatar, true)
            tvName.text = person.name
            tvGroupName.text = person.groupName
            // Null times are formatted as 0 seconds.
            tvOnlineTime.text = DateUtils.getTimeBySecond(person.onlineTime ?: 0L)
            tvCrossingTime.text = DateUtils.getTimeBySecond(person.crossingTime ?: 0L)
        }
    }

    private fun startRefreshAnim() {
        // Ends at 359 rather than 360 so the restart at 0 does not repeat the same frame.
        val rotationAnimation = ObjectAnimator.ofFloat(binding.ivRefresh, "rotation", 0f, 359f)
        rotationAnimation.apply {
            // 100 repeats play 101 runs of 800 ms, so the spin stops on its own after about 80.8
            // seconds.
            repeatCount = 100
            interpolator = LinearInterpolator() // 线性匀速
            repeatMode = ValueAnimator.RESTART //  RESTART：重新从头开始  REVERSE：从末尾倒播
            duration = 800
            start()
        }
        refreshAnimator = rotationAnimation
    }

    private fun stopRefreshAnim() {
        refreshAnimator?.cancel()
        refreshAnimator = null
        // Resets the icon to upright, since cancel leaves it at whatever angle it had reached.
        binding.ivRefresh.rotation = 0f
    }

    companion object {
        /**
         * Stores projectId under the key that onCreate and the refresh button read; a null id
         * means no request is made.
         */
        fun getIntent(context: Context, projectId: String?): Intent {
            return Intent(context, RealTimeLocationActivity::class.java).apply {
                putExtra("paramProjectId", projectId)
            }
        }

        /**
         * Offsets the centre by radius metres at angle point degrees on a flat approximation.
         * Example: latitude 30, radius 100, point 90 gives a latitude gain of 100 / 111195 ≈
         * 0.000899 degrees and no longitude change.
         */
        fun calculateCirclePoint(centerPoint: LatLng, radius: Double, point: Int): LatLng {
            // 根据中心点坐标、半径（米）和角度求圆周上另外一个点的坐标
            var radian: Double = (point * ((2 * Math.PI) / 360))
            var pendingX = radius * cos(radian)
            var pendingY = radius * sin(radian)
            // 经度方向和纬度方向上 1 度对应的距离（米）
            val degreeOfLongitude = cos(PI * centerPoint.latitude / 180.0) * 6.37100079E06 * PI / 180
            val degreeOfLatitude = 6.37100079E06 * PI / 180
            pendingX /= degreeOfLongitude
            pendingY /= degreeOfLatitude
            val longitude = centerPoint.longitude + pendingX
            val latitude = centerPoint.latitude + pendingY
            val point = LatLng(latitude, longitude)
            return point
        }
    }
}
