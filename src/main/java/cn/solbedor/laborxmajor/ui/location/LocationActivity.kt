/*
 * Shows one fixed point on an AMap map view and lets the user open it in an installed map app for
 * navigation. getIntent packs latitude, longitude and zoom into extras. onCreate inflates the
 * binding and hands the saved state to the map view. initView then wires the back button and calls
 * initMap, which reads the extras, centres the camera, adds a marker and starts an asynchronous
 * reverse geocode that fills in the POI text.
 */
package cn.solbedor.laborxmajor.ui.location

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView

import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.entity.ActionSheet

import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.MarkerOptions
import com.amap.api.services.core.LatLonPoint

import me.goldze.mvvmhabit.base.BaseRxAppCompatActivity

import unnamed.BottomDialogProvider as ActionSheetDialogs
import unnamed.ActivityLocationBinding
import unnamed.MapNavigator
import unnamed.clickWithTrigger
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch

class LocationActivity : BaseRxAppCompatActivity() {

    /**
     * Set first thing in onCreate, so no other method may touch views before onCreate runs.
     */
    lateinit var binding: ActivityLocationBinding

    private fun getLocationInfo(lng: LatLng) {
        // A new GeocodeSearch is built for each call, and the listener is attached before the
        // query is sent, because the result only arrives through it.
        val geocoderSearch = GeocodeSearch(this)
        //设置监听器
        geocoderSearch.setOnGeocodeSearchListener(object :
            GeocodeSearch.OnGeocodeSearchListener {
            // Only reverse geocoding is requested in this file, so this callback has nothing to
            // do.
            override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {
            }

            override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
                Log.d("LocationActivity", "onRegeocodeSearched() called with: result = $result")
                // A null result, a null address or an empty POI list leaves both text views as
                // they were; otherwise only the first POI is shown.
                result?.regeocodeAddress?.pois?.let { pois ->
                    if (pois.isNotEmpty()) {
                        val item = pois[0]
                        binding.tvPoiTitle.text = item.title
                        binding.tvPoiSnippet.text = item.snippet
                    }
                }
            }
        })
        //构造query对象，并传入相关点的经纬度
        val query = RegeocodeQuery(
            LatLonPoint(lng.latitude, lng.longitude),
            200f,
            "autonavi"    // 使用高德坐标系
        )

        //调用异步逆地理编码方法
        geocoderSearch.getFromLocationAsyn(query)
    }

    private fun initMap() {
        val map = binding.mapView.map
        // Missing extras fall back to 0.0, 0.0 and zoom 18, so an intent not built by getIntent
        // centres the map on latitude 0, longitude 0 at zoom 18.
        val latitude = intent.getDoubleExtra("latitude", 0.0);
        val longitude = intent.getDoubleExtra("longitude", 0.0);
        val scale = intent.getIntExtra("scale", 18);
        val latLng = LatLng(latitude, longitude)
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, scale.toFloat()))
        val markerOptions = MarkerOptions()
        markerOptions.position(latLng) // 主坐标
        markerOptions.draggable(false) // 不可拖动
        markerOptions.period(1000)
        // 使用某视图生成icon
        val customMarkerView =
            LayoutInflater.from(this).inflate(R.layout.view_custom_maker, null, false)
        // The icon is rendered from the inflated layout; with a null parent, the root's layout_
        // attributes are ignored.
        markerOptions.icon(BitmapDescriptorFactory.fromView(customMarkerView))
        // 把标记物添加到地图中
        map.addMarker(markerOptions)

        // Uses the same point as the marker, so the POI text describes the marked spot.
        getLocationInfo(latLng)

        // 打开第三方地图
        binding.ivNavigation.clickWithTrigger {
            showMapListDialog(latLng)
        }

    }

    private fun initView() {
        binding.ivBack.clickWithTrigger {
            this@LocationActivity.finish()
        }

        initMap()
    }

    private fun showMapListDialog(latLng: LatLng) {
        // Each pair becomes an ActionSheet with -1 as its first argument. The list is kept so a
        // click position can index back into it.
        val mapAppList = MapNavigator.getMapAppList(this).map {
            ActionSheet(-1, it.first, it.second)
        }
        ActionSheetDialogs.showBottomDialog(
            this,
            "导航",
            mapAppList,
            null,
            false,
            object : ActionSheetDialogs.Callback {
                override fun onItemClick(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // The dialog shows mapAppList in order, so position indexes the same list.
                    // That item's actionValue is passed as the last argument, after an empty
                    // string.
                    val pkg = mapAppList[position].actionValue
                    MapNavigator.startNavigation(
                        this@LocationActivity,
                        latLng.latitude,
                        latLng.longitude,
                        "",
                        pkg
                    )
                }

                override fun onCancelClick() {
                }
            }
        ).show()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLocationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The map view must receive onCreate with the saved state before initMap uses its map.
        binding.mapView.onCreate(savedInstanceState)

        initView()
    }


    /**
     * onDestroy, onPause and onResume each forward to the map view after the activity's own
     * handling.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding.mapView?.onDestroy()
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
        binding.mapView.onSaveInstanceState(outState)
    }


    companion object {

        /**
         * latitude, longitude and scale (the zoom level) are what initMap reads back.
         */
        fun getIntent(context: Context, latitude: Double, longitude: Double, scale: Int): Intent {
            val intent = Intent(context, LocationActivity::class.java)
            intent.putExtra("latitude", latitude)
            intent.putExtra("longitude", longitude)
            intent.putExtra("scale", scale)
            return intent
        }

        /**
         * The view is measured to exactly width by height, laid out at the origin and drawn into a
         * new ARGB_8888 bitmap. A null view gives null, and width and height must be positive for
         * Bitmap.createBitmap.
         */
        fun createBitmap(view: View?, width: Int, height: Int): Bitmap? {
            if (view == null) {
                return null
            }
            view.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
            )
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            val bitmap =
                Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawColor(Color.TRANSPARENT) // 透明背景
            view.draw(canvas)
            return bitmap
        }
    }
}
