/*
 * Reports a group's service status to the web page. After the offline check, the group is read
 * from the database inside withIO, and its serviceStatus is sent as a success response inside
 * withUI.
 */
package cn.solbedor.laborxmajor.network

import cn.solbedor.base.extension.withIO
import cn.solbedor.base.extension.withUI
import cn.solbedor.laborxmajor.database.YzwDatabase
import cn.solbedor.laborxmajor.entity.GroupInfo
import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge

suspend fun getAttendanceServiceStatusJob(callback: WebViewBridge.JsCallback, groupId: String) {
    if (!OfflineApiManager.instance.checkIsOfflineReady()) {
        callback.callback(JsResponse.getFailedResponse())
        return
    }
    val groupInfo: GroupInfo? = withIO {
        YzwDatabase.holder.get().groupInfoDao.getGroupInfo(groupId)
    }
    withUI {
        // A missing group still gives success, with a null status.
        callback.callback(JsResponse("success", groupInfo?.serviceStatus))
    }
}
