package unnamed

import cn.solbedor.laborxmajor.entity.CircleFence
import cn.solbedor.laborxmajor.entity.FenceInfo
import cn.solbedor.laborxmajor.entity.LocationFenceInfo
import com.amap.api.maps2d.AMapUtils
import com.amap.api.maps2d.model.LatLng

/** Whether a position lies inside an attendance geofence: a circle (centre, radius in metres) or a polygon. */
object GeoFenceUtil {

    /** True when the point is inside any of the fences; a missing coordinate is inside none. */
    fun isInGeoFenceAttendancePosition(geoFenceList: List<FenceInfo>?, lng: Double?, lat: Double?): Boolean {
        if (lng == null || lat == null) return false
        return geoFenceList.orEmpty().any {
            isInCircle(it.circleFence, lng, lat) || isInPolygon(it.polygonFence, lng, lat)
        }
    }

    private fun isInCircle(fence: CircleFence?, lng: Double, lat: Double): Boolean {
        val center = fence?.center ?: return false
        val distance = AMapUtils.calculateLineDistance(LatLng(center.latitude, center.longitude), LatLng(lat, lng))
        return distance <= fence.redius
    }

    /** Ray casting: counts the polygon edges a ray from the point eastwards crosses. */
    private fun isInPolygon(fence: LocationFenceInfo?, lng: Double, lat: Double): Boolean {
        val points = fence?.pointList ?: return false
        if (points.size < 3) return false
        var inside = false
        var j = points.size - 1
        for (i in points.indices) {
            val a = points[i]
            val b = points[j]
            if ((a.latitude > lat) != (b.latitude > lat) &&
                lng < (b.longitude - a.longitude) * (lat - a.latitude) / (b.latitude - a.latitude) + a.longitude
            ) {
                inside = !inside
            }
            j = i
        }
        return inside
    }
}
