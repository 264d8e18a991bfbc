/*
 * A log record that combines fence data, a LatLng from the AMap 2D SDK, a list of results, and
 * string fields for timestamp, type and worker code.
 */
package cn.solbedor.laborxmajor.entity

import com.amap.api.maps2d.model.LatLng

data class LocationLogEntity(
    val fence: LocationLogFence,
    val outCoordinate: LatLng,
    val result: List<LocationLogResult>,
    val timestamp: String,
    val type: String,
    val workerCode: String
)
