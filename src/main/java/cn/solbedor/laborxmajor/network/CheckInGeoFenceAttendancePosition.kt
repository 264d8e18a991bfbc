/*
 * Replies to a web page request with whether the given coordinates fall inside the group's
 * geofences, or with a failed response when the group or its fences are absent.
 */
package cn.solbedor.laborxmajor.network

import cn.solbedor.laborxmajor.entity.GroupInfo
import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge
import unnamed.GeoFenceUtil

internal fun checkInGeoFenceAttendancePosition(
    result: GroupInfo?,
    callback: WebViewBridge.JsCallback,
    longitude: Double?,
    latitude: Double?
) {
    // Returning the callback's result exits early, so the geofence check never receives a null
    // fence list.
    if (result == null || result.fenceInfos == null) {
        return callback.callback(JsResponse.getFailedResponse())
    }
    val isInFence = GeoFenceUtil.isInGeoFenceAttendancePosition(
        geoFenceList = result.fenceInfos,
        lng = longitude,
        lat = latitude
    )
    callback.callback(
        JsResponse.getSucceedResponse(
            mapOf("flag" to isInFence)
        )
    )
}
