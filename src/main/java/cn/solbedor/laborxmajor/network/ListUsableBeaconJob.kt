/*
 * Sends a group's beacons to the web page, or a failure when offline data is not ready. The group
 * record is read inside withIO and the reply is sent inside withUI.
 */
package cn.solbedor.laborxmajor.network

import cn.solbedor.base.extension.withIO
import cn.solbedor.base.extension.withUI
import cn.solbedor.laborxmajor.database.YzwDatabase
import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge

suspend fun listUsableBeaconJob(
    callback: WebViewBridge.JsCallback, groupId: String
) {
    if(!OfflineApiManager.instance.checkIsOfflineReady()){
        callback.callback(JsResponse.getFailedResponse())
        return
    }
    val info = withIO {
        YzwDatabase.Companion.get().getGroupInfoDao().getGroupInfo(groupId)
    }
    withUI {
        // A missing group or a null beacon list gives an empty list, so the page gets a success
        // with no items rather than a failure.
        val beaconInfos = info?.beaconInfos ?: arrayListOf()
        callback.callback(JsResponse.getSucceedListResponse(beaconInfos))
    }
}
