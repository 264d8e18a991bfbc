/*
 * Starts navigation in one of three known map apps. The list keeps only installed packages, and
 * startNavigation builds the chosen app's URI with the escaped destination name and fires a view
 * intent restricted to that package.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.AppUtils

/**
 * Navigation in an installed third-party map app. Coordinates are GCJ-02 (AMap's).
 */
object MapNavigator {
    private const val AMAP = "com.autonavi.minimap"
    private const val BAIDU = "com.baidu.BaiduMap"
    private const val TENCENT = "com.tencent.map"
    private val apps = listOf("高德地图" to AMAP, "百度地图" to BAIDU, "腾讯地图" to TENCENT)

    /** The installed map apps as (name, package). */
    fun getMapAppList(context: Context): List<Pair<String, String>> =
        apps.filter { AppUtils.isAppInstalled(it.second) }

    fun startNavigation(activity: Activity, lat: Double, lng: Double, name: String, pkg: String?) {
        val dest = Uri.encode(name)
        // Any package not matched, null included, uses the default app's URI, and the intent is
        // then set to that default package.
        val uri = when (pkg) {
            BAIDU -> "baidumap://map/direction?destination=latlng:$lat,$lng|name:$dest&coord_type=gcj02&mode=driving"
            TENCENT -> "qqmap://map/routeplan?type=drive&tocoord=$lat,$lng&to=$dest"
            else -> "amapuri://route/plan/?dlat=$lat&dlon=$lng&dname=$dest&dev=0&t=0"
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(pkg ?: AMAP)
        // If the target app cannot take the intent, the launch throws and a short toast appears
        // instead.
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            ToastUtils.showShort("未安装该地图应用")
        }
    }
}
