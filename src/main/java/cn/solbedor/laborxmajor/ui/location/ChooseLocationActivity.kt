/*
 * Lets the user pick a location on an AMap 2D map and hands the result to
 * Model_location.chooseLocationBlock: the checked PoiEntity on send, or null on cancel or back.
 * When a user pan ends, onCameraChangeFinish drops a center marker and reverse-geocodes the
 * center. The result becomes a list headed by the formatted address, and that first entry is
 * checked. Typing a keyword instead runs a POI search in the last geocoded city and moves the
 * camera to its first hit. The skipNextCameraUpdate and searching flags stop those code-driven
 * camera moves from starting another reverse geocode and replacing the list.
 */
package cn.solbedor.laborxmajor.ui.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import cn.solbedor.base.permission.PermissionManager
import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.entity.PoiEntity
import cn.solbedor.laborxmajor.module.Model_location
import cn.solbedor.laborxmajor.ui.delegate.PoiItemViewBinder
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.Marker
import com.amap.api.maps2d.model.MarkerOptions
import com.amap.api.maps2d.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItemV2
import com.amap.api.services.poisearch.PoiResultV2
import com.amap.api.services.poisearch.PoiSearchV2
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.PermissionUtils
import me.goldze.mvvmhabit.base.BaseRxAppCompatActivity
import unnamed.ActivityChooseLocationBinding
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import unnamed.LoadingDialogManager
import com.drakeet.multitype.MultiTypeAdapter
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import unnamed.ToastUtils
import unnamed.clickWithTrigger

class ChooseLocationActivity : BaseRxAppCompatActivity() {

    /**
     * Holds the newest keyword search. Its listener compares itself against this field, so results
     * from older searches are ignored.
     */
    private var poiSearch: PoiSearchV2? = null
    private var centerMarker: Marker? = null
    private var mapCenter: LatLng? = null
    /**
     * Set by handleSelectedItem before it animates the camera. The next onCameraChangeFinish
     * clears it instead of reverse-geocoding.
     */
    private var skipNextCameraUpdate = false
    /**
     * True while the search box has text. Camera moves then keep the search results instead of
     * replacing them with reverse-geocode results.
     */
    private var searching = false
    private var geocodeSearch: GeocodeSearch? = null

    private lateinit var adapter: MultiTypeAdapter
    private var selfLocation: Location? = null
    private lateinit var binding: ActivityChooseLocationBinding

    /**
     * The adapter is built on this same list instance. It is changed in place by clear/addAll;
     * assigning a new list would detach it from the adapter.
     */
    private var poiList: MutableList<PoiEntity> = mutableListOf()
    /**
     * Stays empty until the first reverse geocode succeeds, and is then used as the city for
     * keyword searches.
     */
    private var currentCity = ""

    /**
     * 取消选择地址
     */
    private fun cancelLocation() {
        // Null tells the caller that nothing was chosen.
        Model_location.chooseLocationBlock.invoke(null)
        finish()
    }

    /**
     * 获取从intent中传过来的坐标数据
     */
    private fun getMLatLngFromIntent() =
        with(intent) {
            // Double.MAX_VALUE is the "absent" sentinel. A missing extra, or a null stored by
            // getIntent, returns it, so either coordinate missing yields null and no initial
            // camera move.
            val lat = getDoubleExtra(Launcher.LAT, Double.MAX_VALUE)
            val lng = getDoubleExtra(Launcher.LNG, Double.MAX_VALUE)
            if (Double.MAX_VALUE == lat || Double.MAX_VALUE == lng) {
                null
            } else {
                LatLng(lat, lng)
            }
        }

    /**
     * 取当前选择的poi
     */
    private fun getSelectedAddress() = poiList.firstOrNull { it.check }

    /**
     * 选中poi时的操作
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun handleSelectedItem(entity: PoiEntity) {
        // Must be set before animateCamera. That animation ends in onCameraChangeFinish, which
        // would otherwise reverse-geocode the new center and overwrite the list.
        skipNextCameraUpdate = true
        val center = LatLng(entity.latLonPoint.latitude, entity.latLonPoint.longitude)
        binding.mapView.map.animateCamera(CameraUpdateFactory.changeLatLng(center))
        setCenterMarker(center)
        // Radio-style: only items equal to entity stay checked.
        poiList.forEach { it.check = it == entity }
        adapter.notifyDataSetChanged()
    }

    private fun initSelfLocation() {
        val locationStyle = MyLocationStyle()
        // 定位蓝点的显示模式
        locationStyle.myLocationType(6)
        // 定位请求的时间间隔（毫秒）
        locationStyle.interval(2000)
        binding.mapView.map.setMyLocationStyle(locationStyle)
        // Only called once location permission is granted; turns on the location dot with the
        // style above.
        binding.mapView.map.isMyLocationEnabled = true
    }

    /**
     * 键盘监听
     */
    private fun keyboardObserve() {
        // The listener receives the soft-input height, so the bottom panel rides above the
        // keyboard and drops back when the reported height returns to 0.
        KeyboardUtils.registerSoftInputChangedListener(this) {
            (binding.bottomLayout.layoutParams as? FrameLayout.LayoutParams)?.run {
                bottomMargin = it
                binding.bottomLayout.layoutParams = this
            }
        }
    }

    /**
     * 重新地理编码
     */
    private fun reGeoMapCenter() {
        // Does nothing until the first camera change has set mapCenter.
        mapCenter?.let {
            LoadingDialogManager.showLoadingDialog(this)
            // Looks for nearby POIs within a 200 radius of the center, using the AMap coordinate
            // type.
            val query = RegeocodeQuery(LatLonPoint(it.latitude, it.longitude), 200.0f, "autonavi")
            geocodeSearch?.getFromLocationAsyn(query)
        }
    }

    /**
     * 重置定位
     */
    private fun resetLocation() {
        // Clearing the text fires the TextWatcher, which calls searchAddress(false). The keyword
        // is then empty, so searching becomes false and this method runs again, now taking the
        // else branch. One tap therefore both ends the search and recenters.
        if (binding.etSearch.text?.isNotEmpty() == true) {
            binding.etSearch.setText("")
        } else selfLocation?.let {
            val center = LatLng(it.latitude, it.longitude)
            // The move ends in onCameraChangeFinish. With searching false, that re-marks and
            // re-geocodes the device position. With no fix yet (selfLocation null), nothing moves.
            binding.mapView.map.moveCamera(CameraUpdateFactory.changeLatLng(center))
        }
    }

    /**
     * 查询地址
     */
    private fun searchAddress(searchNow: Boolean) {
        val keyword = binding.etSearch.text
        // An empty box ends search mode and returns the map to the device location.
        if (keyword.isNullOrEmpty()) {
            searching = false
            resetLocation()
        } else {
            LoadingDialogManager.showLoadingDialog(this)
            searching = true
            if (searchNow) KeyboardUtils.hideSoftInput(this)
            // Each edit builds a fresh PoiSearchV2 and replaces the field, so a fast typist can
            // have several requests in flight.
            poiSearch = PoiSearchV2(
                this,
                PoiSearchV2.Query(keyword.toString(), "", currentCity)
            ).apply {
                setOnPoiSearchListener(object : PoiSearchV2.OnPoiSearchListener {
                    override fun onPoiSearched(result: PoiResultV2?, resultCode: Int) {
                        // Only the newest search is accepted. For example, typing "ab" starts
                        // searches for "a" and "ab", and a late "a" result is dropped here.
                        if (this@apply !== poiSearch) return
                        LoadingDialogManager.hideLoadingDialog()
                        updatePoiList(result?.pois, true)
                    }

                    override fun onPoiItemSearched(poiItem: PoiItemV2?, rCode: Int) = Unit
                })
            }
            poiSearch!!.searchPOIAsyn()
        }
    }

    /**
     * 发送位置（通知发送方）
     */
    private fun sendLocation() {
        // With no checked item, sending does nothing and the screen stays open.
        val address = getSelectedAddress() ?: return
        Model_location.chooseLocationBlock.invoke(address)
        finish()
    }

    /**
     * 设置中心marker
     */
    private fun setCenterMarker(position: LatLng) {
        with(binding.mapView.map) {
            // Removing the old marker first keeps at most one center marker on the map.
            centerMarker?.remove()
            // An anchor of (0.5, 0.5) centres the icon on the position instead of hanging it from
            // its bottom edge.
            centerMarker = addMarker(
                MarkerOptions().anchor(0.5f, 0.5f).icon(
                    BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_center)
                ).position(position)
            )
        }
    }

    /**
     * 初始化地图
     */
    private fun setupMapView() {
        with(binding.mapView.map) {
            isMyLocationEnabled = true
            setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
                override fun onCameraChange(cameraPosition: CameraPosition?) {}

                override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
                    cameraPosition?.let {
                        // Recorded on every finished move, including skipped ones, so a later
                        // reverse geocode uses the latest center.
                        mapCenter = LatLng(it.target.latitude, it.target.longitude)
                        if (!skipNextCameraUpdate && !searching) {
                            mapCenter?.let { center -> setCenterMarker(center) }
                            reGeoMapCenter()
                        }
                        // The skip flag is consumed by exactly one finished camera move.
                        skipNextCameraUpdate = false
                    }
                }
            })
            // Opens at the passed coordinate with zoom 18 and no tilt or bearing.
            getMLatLngFromIntent()?.apply {
                moveCamera(
                    CameraUpdateFactory.newCameraPosition(
                        CameraPosition(this, 18f, 0f, 0f)
                    )
                )
            }
            // Keeps the latest device fix for resetLocation.
            setOnMyLocationChangeListener { selfLocation = it }
        }

    }

    /**
     * 普通的初始化
     */
    private fun setupNormalView(bundle: Bundle?) {
        with(binding.mapView) {
            // MapView needs its onCreate before the map is used; onCreate calls this before
            // setupMapView.
            onCreate(bundle)
        }
        binding.tvCancel.clickWithTrigger { cancelLocation() }
        binding.tvSend.clickWithTrigger { sendLocation() }
        binding.slReset.clickWithTrigger { resetLocation() }
        binding.etSearch.let {
            it.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) = Unit

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) = Unit

                // Runs a search on every edit without hiding the keyboard, including the clearing
                // done by resetLocation.
                override fun afterTextChanged(s: Editable?) {
                    searchAddress(false)
                }
            })
            // Enter on key-up searches and hides the keyboard. Returning false lets the key event
            // continue to default handling.
            it.setOnKeyListener { _, i, keyEvent ->
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.action == KeyEvent.ACTION_UP) {
                    searchAddress(true)
                }
                false
            }
        }
    }

    /**
     * 初始化逆地理编码
     */
    private fun setupReGeo() {
        geocodeSearch = GeocodeSearch(this).apply {
            setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
                override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
                    // Closes the dialog opened by reGeoMapCenter.
                    LoadingDialogManager.hideLoadingDialog()
                    result?.let {
                        if (it.regeocodeAddress == null) return
                        // Used as the city for later keyword searches.
                        currentCity = it.regeocodeAddress.city
                        val point = mapCenter!!.let { pos ->
                            LatLonPoint(pos.latitude, pos.longitude)
                        }
                        // A synthetic entry at the map center: a fixed placeholder title, with the
                        // formatted address (or a placeholder) as snippet.
                        val defaultPoi = PoiItemV2(
                            "", point,
                            "未知描述", it.regeocodeAddress.formatAddress ?: "未知地址"
                        )
                        // The synthetic entry goes first, so it is the one updatePoiList checks.
                        // For example, three nearby POIs give four rows, with row 0 checked.
                        val list = mutableListOf(defaultPoi)
                        it.regeocodeAddress.pois?.let { poi ->
                            val newList = poi.map { poiItem ->
                                PoiItemV2(
                                    poiItem.poiId,
                                    poiItem.latLonPoint,
                                    poiItem.title,
                                    poiItem.snippet
                                )
                            }
                            list.addAll(newList)
                        }
                        updatePoiList(list, false)
                    } ?: ToastUtils.showShort("逆地理编码出现问题")
                }

                override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) = Unit
            })
        }
    }

    /**
     * 初始化RecyclerView
     */
    private fun setupRecyclerView() {
        // 初始化Adapter
        adapter = MultiTypeAdapter(poiList).apply {
            // Tapping a row selects it and recenters the map and marker on it.
            register(PoiEntity::class.java, PoiItemViewBinder {
                handleSelectedItem(it)
            })
        }
        with(binding.rvPoi) {
            layoutManager = LinearLayoutManager(this@ChooseLocationActivity)
            adapter = this@ChooseLocationActivity.adapter
        }
    }

    private fun startLocate() {
        PermissionManager.request(
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ),
            object : PermissionUtils.SimpleCallback {
                // If permission is denied, initSelfLocation never runs, so its location style is
                // not applied.
                override fun onGranted() = initSelfLocation()
                override fun onDenied() {}
            }
        )
    }

    /**
     * Replaces poiList with the given items; a null list just empties it. Reverse-geocode lists
     * (searched false) get their first row checked. Search lists leave the rows unchecked, then
     * pass a new entity built from the first hit to handleSelectedItem, which moves the camera and
     * marker there.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun updatePoiList(list: List<PoiItemV2>?, searched: Boolean) {
        // 清理旧数据
        poiList.clear()
        // 装入新数据
        list?.let {
            val newList = it.map { poiItem ->
                PoiEntity(
                    poiItem.title,
                    poiItem.snippet,
                    LatLng(poiItem.latLonPoint.latitude, poiItem.latLonPoint.longitude)
                )
            }
            poiList.addAll(newList)
        }
        if (!searched && poiList.isNotEmpty()) {
            poiList.first().check = true
        }
        adapter.notifyDataSetChanged()
        // An empty or null search result leaves the camera where it is.
        if (searched && list?.isNotEmpty() == true) {
            val poiItem = list.first()
            val item = PoiEntity(
                poiItem.title, poiItem.snippet,
                LatLng(poiItem.latLonPoint.latitude, poiItem.latLonPoint.longitude)
            )
            handleSelectedItem(item)
        }
    }

    override fun onBackPressed() {
        // Back reports null, the same as cancel.
        Model_location.chooseLocationBlock.invoke(null)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChooseLocationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupNormalView(savedInstanceState)
        setupRecyclerView()
        setupMapView()
        setupReGeo()
        startLocate()
        keyboardObserve()
    }

    override fun onDestroy() {
        // The AMap MapView must be forwarded each activity lifecycle call, here and in the
        // overrides below.
        with(binding.mapView) {
            onDestroy()
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        with(binding.mapView) {
            onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        with(binding.mapView) {
            onResume()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        with(binding.mapView) {
            onSaveInstanceState(outState)
        }
    }

    /**
     * 伴生变量，一些工具方法的存放位置
     */
    companion object Launcher {

        /**
         * Either coordinate being null makes getMLatLngFromIntent return null, so the map opens
         * without an initial camera move.
         */
        fun getIntent(context: Context, lat: Double?, lng: Double?): Intent {
            return Intent(context, ChooseLocationActivity::class.java).apply {
                putExtra(LAT, lat)
                putExtra(LNG, lng)
            }
        }

        private const val LAT = "latitude"
        private const val LNG = "longitude"
    }
}
