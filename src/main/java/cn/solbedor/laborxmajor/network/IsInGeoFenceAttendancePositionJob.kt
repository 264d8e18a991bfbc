/*
 * Answers a web page's geofence attendance check for a group. It replies with a failure at once
 * when offline data is not ready. Otherwise it loads the group record inside withIO and does the
 * check inside withUI.
 */
package cn.solbedor.laborxmajor.network

import cn.solbedor.base.extension.withIO
import cn.solbedor.base.extension.withUI
import cn.solbedor.laborxmajor.database.YzwDatabase
import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge

suspend fun isInGeoFenceAttendancePositionJob(
    callback: WebViewBridge.JsCallback,
    groupId: String,
    longitude: Double?,
    latitude: Double?
) {
    if(!OfflineApiManager.instance.checkIsOfflineReady()){
        callback.callback(JsResponse.getFailedResponse())
        return
    }
    val info = withIO {
        YzwDatabase.Companion.get().getGroupInfoDao().getGroupInfo(groupId)
    }
    // The group record goes on as returned, even when no group matched and it is null.
    withUI {
        checkInGeoFenceAttendancePosition(
            info,
            callback,
            longitude,
            latitude
        )
    }
}
