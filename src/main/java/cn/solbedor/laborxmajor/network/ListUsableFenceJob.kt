/*
 * Answers a web-view request for a group's fences: it fails at once when offline data is not
 * ready, or else reads the group on the IO context and replies on the UI context.
 */
package cn.solbedor.laborxmajor.network

import cn.solbedor.base.extension.withIO
import cn.solbedor.base.extension.withUI
import cn.solbedor.laborxmajor.database.YzwDatabase
import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge

suspend fun listUsableFenceJob(callback: WebViewBridge.JsCallback, groupId: String) {
    if (!OfflineApiManager.instance.checkIsOfflineReady()) {
        callback.callback(JsResponse.getFailedResponse())
        return
    }
    val groupInfo = withIO { YzwDatabase.holder.get().groupInfoDao.getGroupInfo(groupId) }
    withUI {
        // A missing group or fence list still succeeds, with an empty list.
        callback.callback(JsResponse.getSucceedListResponse(groupInfo?.fenceInfos ?: mutableListOf()))
    }
}
