/*
 * Handles the current group's member-list request. It fails early unless offline data is ready,
 * loads the worker ids inside withIO, and hands them to onGetCurrentGroupMemberListResult inside
 * withUI.
 */
package cn.solbedor.laborxmajor.network

import cn.solbedor.base.extension.withIO
import cn.solbedor.base.extension.withUI
import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge

internal suspend fun getCurrentGroupMemberListJob(callback: WebViewBridge.JsCallback) {
    if (!OfflineApiManager.checkIsOfflineReady()) {
        callback.callback(JsResponse.getFailedResponse())
        return
    }

    val result = withIO {
        loadCurrentGroupMemberList()
    }

    withUI {
        onGetCurrentGroupMemberListResult(callback, result)
    }
}
