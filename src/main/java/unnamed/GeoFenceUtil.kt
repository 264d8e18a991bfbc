package unnamed

import cn.solbedor.laborxmajor.entity.FenceInfo

/** Whether a position lies inside an attendance geofence (a polygon of longitude/latitude points). */
object GeoFenceUtil {

    /** True when the point is inside any of the fences; a missing coordinate is inside none. */
    fun isInGeoFenceAttendancePosition(geoFenceList: List<FenceInfo>?, lng: Double?, lat: Double?): Boolean {
        if (lng == null || lat == null) return false
        return geoFenceList.orEmpty().any { isInPolygon(it, lng, lat) }
    }

    /** Ray casting: counts the polygon edges a ray from the point eastwards crosses. */
    private fun isInPolygon(fence: FenceInfo, lng: Double, lat: Double): Boolean {
        val points = fence.positions ?: return false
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
