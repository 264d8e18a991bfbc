/*
 * Shows an attendance page on an AMap 2D map: it asks the view model for location data built from
 * the request's coordinates, then draws a point marker and the fence shapes (circle, line or
 * polygon) it gets back. At the same time a location client follows the device and moves a second
 * marker to each new fix. Line fences are kept in a list together with the records they came from.
 * Each time the zoom changes they are removed and drawn again, with widths that follow the map
 * scale. The map view's lifecycle is passed on from the fragment's own callbacks.
 */
package cn.solbedor.laborxmajor.ui.location

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.app.AppApplication
import cn.solbedor.laborxmajor.entity.FenceAndMatchStatus
import cn.solbedor.laborxmajor.entity.LocationRangeRequest

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.CircleOptions
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.Marker
import com.amap.api.maps2d.model.MarkerOptions
import com.amap.api.maps2d.model.PolygonOptions
import com.amap.api.maps2d.model.Polyline
import com.amap.api.maps2d.model.PolylineOptions

import unnamed.ContextColorUtils
import unnamed.FragmentAttendanceRangeBinding
import com.orhanobut.logger.Logger
import unnamed.YzwRouter
import unnamed.clickWithTrigger

class AttendanceRangeFragment() : Fragment() {

    /** The request is kept in the arguments, so the fragment manager can rebuild the page. */
    constructor(preLocationInfo: LocationRangeRequest) : this() {
        arguments = Bundle().apply { putSerializable("pre_location_info", preLocationInfo) }
    }

    /**
     * Read from the arguments on every access. It throws if the fragment was made with the
     * no-argument constructor and no arguments were set later.
     */
    val preLocationInfo: LocationRangeRequest
        get() = requireArguments().getSerializable("pre_location_info") as LocationRangeRequest

    /**
     * Set in onCreateView. The lifecycle overrides and every drawing method use it, so none of
     * them may run before the view exists.
     */
    private lateinit var binding: FragmentAttendanceRangeBinding
    private lateinit var viewModel: AttendanceRangeViewModel
    /**
     * Marker for the device's position. It is removed and added again on each fix, so only one
     * stays on the map.
     */
    private var locationMarker: Marker? = null
    /**
     * Each drawn line fence paired with its source record. The record is kept because the line has
     * to be rebuilt with a new width whenever the zoom changes.
     */
    private val fenceLines = mutableListOf<Pair<Polyline, FenceAndMatchStatus>>()
    private val zoomLevel = 18f
    /**
     * Starts at -1 so that the first finished camera change counts as a zoom change.
     */
    private var lastZoom = -1f
    private var locationClient: AMapLocationClient? = null
    /**
     * Latest fix from the location client. It stays null until the first fix arrives, and until
     * then the locate button does nothing.
     */
    private var lastLocation: LatLng? = null
    private var poiMarker: Marker? = null
    /**
     * Location from the most recent view-model result that had one. drawFence moves the camera to
     * it.
     */
    private var currentLocation: LatLng? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAttendanceRangeBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The map view must receive onCreate before its map is touched by the later setup steps.
        binding.mapView.onCreate(savedInstanceState)
        initView()
        // Must come before loadPreLocationInfo, which calls the lateinit viewModel.
        initViewModel()
        loadPreLocationInfo(preLocationInfo.latitude, preLocationInfo.longitude)
        initMap()
        startLocation(
            AMapLocationListener { aMapLocation: AMapLocation? ->
                aMapLocation?.let {
                    locationMarker?.remove()
                    val map = binding.mapView.map
                    val markerOption = MarkerOptions()
                    markerOption.position(LatLng(it.latitude, it.longitude))
                    markerOption.icon(
                        BitmapDescriptorFactory.fromResource(
                            R.drawable.up_point
                        )
                    )
                    markerOption.period(1001)
                    locationMarker = map.addMarker(markerOption)

                    Logger.t("BDLocateLog")
                        .d(
                            "coordinate => ${it.latitude} ${it.longitude}, locType => ${it.locationType}, locType => ${it.coordType}"
                        )
                }
            }
        )
    }


    private fun initView() {
        binding.helpButton.clickWithTrigger {
            YzwRouter.startNativeContainerActivity("/help/p3")
        }
        binding.locateButton.clickWithTrigger {
            lastLocation?.let {
                binding.mapView.map.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        it,
                        zoomLevel
                    )
                )
            }
        }
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(AttendanceRangeViewModel::class.java)
        // Observed with the view lifecycle owner, so updates stop when the view is destroyed. If a
        // result has no location, the earlier point marker and currentLocation are kept. A null
        // fence list is drawn as an empty one.
        viewModel.locationInfoLiveData.observe(this.viewLifecycleOwner) {
            if (it.location != null) {
                currentLocation = it.location
                drawPoi(it.location)
            }
            drawFence(it.fenceAndMatchStatusList ?: listOf())
        }
    }


    private fun drawPoi(location: LatLng) {
        // Removing the earlier marker first keeps only one point marker on the map.
        poiMarker?.remove()
        val map = binding.mapView.map
        val markerOption = MarkerOptions()
        markerOption.position(location)
        markerOption.draggable(false)
        markerOption.period(1000)
        markerOption.icon(
            BitmapDescriptorFactory.fromResource(
                R.drawable.attendance_range_poi_icon
            )
        )
        poiMarker = map.addMarker(markerOption)
    }

    private fun drawFence(fenceAndMatchStatusList: List<FenceAndMatchStatus>) {
        val map = binding.mapView.map
        val pointsList = drawRange(fenceAndMatchStatusList).toMutableList()
        // After the fences are drawn, the camera moves to the result's location at zoomLevel, but
        // only if one is known.
        currentLocation?.run {
            binding.mapView.map.animateCamera(CameraUpdateFactory.newLatLngZoom(this, zoomLevel))
        }
    }

    /**
     * Draws every fence and returns all the points they used, meaning circle centres plus line and
     * polygon vertices, in input order.
     */
    private fun drawRange(fenceAndMatchStatusList: List<FenceAndMatchStatus>) =
        mutableListOf<LatLng>().apply {
            fenceAndMatchStatusList.forEach {
                internalDrawRange(it, this)
            }
        }

    private fun internalDrawRange(range: FenceAndMatchStatus, list: MutableList<LatLng>) {
        Logger.t("AttendanceRangeFragment").d("internalDrawRange() called with: range = [$range]")
        val map = binding.mapView.map

        // Type "00" is a circle, "01" a line and "02" a polygon. Any other code draws nothing. A
        // missing shape object for the matching type ends the call without drawing.
        when (range.geoFenceType) {
            "00" -> {
                val circleFence =
                    range.circleFence ?: return
                val circleOptions = CircleOptions()
                val center = LatLng(circleFence.center.latitude, circleFence.center.longitude)
                list.add(center)
                circleOptions.center(center)
                // A null distance gives a circle of radius 0.
                circleOptions.radius(range.distance ?: 0.0)
                circleOptions.strokeWidth(2f)
                circleOptions.strokeColor(
                    ContextColorUtils.getColor(
                        AppApplication.instance,
                        com.rich.oauth.R.color.colorPrimary
                    )
                )
                circleOptions.fillColor(
                    ContextColorUtils.getColor(
                        AppApplication.instance,
                        R.color.fence_blue
                    )
                )

                map.addCircle(circleOptions)
            }
            "01" -> {
                val lineFence =
                    range.lineFence ?: return
                // A null or empty point list draws nothing and adds nothing to list.
                lineFence.pointList?.takeIf { it.isNotEmpty() }?.let {
                    val polylineOptions = PolylineOptions()
                    // At first the raw distance is used as the width in pixels. After a camera
                    // change finishes, reDrawPolyLine replaces it with a width scaled to the map.
                    polylineOptions.width(range.distance?.toFloat() ?: 0f)
                    polylineOptions.color(ContextColorUtils.getColor(AppApplication.instance, R.color.fence_blue))
                    val points = it.map { point -> LatLng(point.latitude, point.longitude) }
                    list.addAll(points)
                    polylineOptions.points.addAll(points)
                    val polyline = map.addPolyline(polylineOptions)
                    // Only line fences are tracked. Circles and polygons are scaled by the map
                    // itself, so they are never redrawn.
                    fenceLines.add(polyline to range)
                }
            }
            "02" -> {
                val polygonFence =
                    range.polygonFence ?: return

                polygonFence.pointList?.takeIf { it.isNotEmpty() }?.let {

                    val polygonOptions = PolygonOptions()
                    polygonOptions.strokeWidth(2f)
                    polygonOptions.strokeColor(
                        ContextColorUtils.getColor(
                            AppApplication.instance,
                            com.rich.oauth.R.color.colorPrimary
                        )
                    )
                    polygonOptions.fillColor(
                        ContextColorUtils.getColor(
                            AppApplication.instance,
                            R.color.fence_blue
                        )
                    )
                    val points = it.map { point -> LatLng(point.latitude, point.longitude) }
                    list.addAll(points)
                    polygonOptions.points.addAll(points)
                    map.addPolygon(polygonOptions)

                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stopping and then destroying the client ends location updates along with the map.
        binding.mapView?.onDestroy()
        locationClient?.stopLocation()
        locationClient?.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        binding.mapView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.mapView?.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.mapView?.onSaveInstanceState(outState)
    }

    private fun loadPreLocationInfo(lat: Double?, lng: Double?) {
        // Data is requested only when both coordinates are present. Otherwise no marker or fence
        // is ever drawn.
        if (lat != null && lng != null) {
            viewModel.getLocationInfo(
                preLocationInfo.attendanceGroupId,
                LatLng(lat, lng)
            )
        }
    }


    private fun startLocation(location: AMapLocationListener?) {
        // The local client shadows the field. It is stored in the field only after it has started,
        // so that onDestroy can stop it.
        val locationClient = AMapLocationClient(activity)
        val locationOption = AMapLocationClientOption()
        //可选，设置定位场景
        locationOption.locationPurpose = AMapLocationClientOption.AMapLocationPurpose.SignIn
        locationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        // With caching turned off, cached positions are not served to the listener.
        locationOption.isLocationCacheEnable = false
        locationClient.setLocationOption(locationOption)
        // lastLocation is saved before the fix is passed on, so the locate button works even if
        // the given listener is null.
        locationClient.setLocationListener { newLocation ->
            newLocation?.let {
                lastLocation = LatLng(it.latitude, it.longitude)
                Logger.t("AttendanceRangeFragment")
                    .d("startLocation() called with: location = [$it]")
                location?.onLocationChanged(newLocation)
            }
        }
        locationClient.startLocation()
        this.locationClient = locationClient
    }

    private fun initMap() {
        val map = binding.mapView.map
        map.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(position: CameraPosition?) {
            }

            override fun onCameraChangeFinish(position: CameraPosition?) {
                // Redraws only when the zoom differs from the previous camera change. lastZoom
                // starts at -1, so the first change always redraws, rescaling the raw first widths.
                if (map.cameraPosition.zoom != lastZoom) {
                    val scalePerPixel = map.scalePerPixel
                    reDrawPolyLine(scalePerPixel)
                }
                lastZoom = map.cameraPosition.zoom
            }
        })
    }

    /**
     * Rebuilds every tracked line with width = distance / scalePerPixel, so the width stays tied
     * to the ground distance. For example, a distance of 20 at a scalePerPixel of 0.25 gives 80
     * pixels, and after zooming out to 0.5 it gives 40. A null distance gives width 0.
     */
    private fun reDrawPolyLine(scalePerPixel: Float) {
        if (fenceLines.isEmpty()) {
            return
        }
        val map = binding.mapView.map
        val list = mutableListOf<Pair<Polyline, FenceAndMatchStatus>>()
        fenceLines.forEach {
            // The old line is removed even when its record can no longer be redrawn. Such entries
            // then drop out of the list for good.
            it.first.remove()
            val range = it.second
            val lineFence =
                range.lineFence ?: return@forEach
            lineFence.pointList?.takeIf { it.isNotEmpty() }?.let {

                val polylineOptions = PolylineOptions()
                polylineOptions.width(((range.distance ?: 0.0) / scalePerPixel).toFloat())
                polylineOptions.color(ContextColorUtils.getColor(AppApplication.instance, R.color.fence_blue))
                polylineOptions.points.addAll(it.map { point ->
                    LatLng(
                        point.latitude,
                        point.longitude
                    )
                })
                val polyline = map.addPolyline(polylineOptions)
                list.add(polyline to range)
            }
        }
        // The list is replaced only after the loop, so fenceLines is not changed while it is being
        // iterated.
        fenceLines.clear()
        fenceLines.addAll(list)
    }

    companion object {
    }
}
