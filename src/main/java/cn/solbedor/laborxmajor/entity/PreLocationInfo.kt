/*
 * Serializable match data for an attendance group and a group, with optional beacons, fence
 * statuses, minimum distance and location next to a required match flag.
 */
package cn.solbedor.laborxmajor.entity

import com.amap.api.maps2d.model.LatLng
import java.io.Serializable

data class PreLocationInfo(
    val attendanceGroupId: String,
    val attendanceGroupName: String?,
    val beaconList: List<BeaconInfo>?,
    val fenceAndMatchStatusList: List<FenceAndMatchStatus>?,
    val groupId: String,
    val groupName: String?,
    val match: Boolean,
    val minDistance: Double?,
    val location: LatLng?
) : Serializable {
}
