/*
 * Handles a group-detail request for the given id. It fails early unless offline data is ready,
 * loads the cached group inside withIO, and replies inside withUI.
 */
package cn.solbedor.laborxmajor.network

import cn.solbedor.base.extension.withIO
import cn.solbedor.base.extension.withUI
import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge

internal suspend fun getGroupDetailInfoJob(callback: WebViewBridge.JsCallback, groupId: String) {
    if (!OfflineApiManager.checkIsOfflineReady()) {
        callback.callback(JsResponse.getFailedResponse())
        return
    }

    val info = withIO {
        loadGroupDetailInfo(groupId)
    }

    withUI {
        onGetGroupDetailInfoResult(callback, info)
    }
}
