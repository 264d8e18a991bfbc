/*
 * Answers a failed member-list request with the bridge's generic failure response.
 */
package cn.solbedor.laborxmajor.network

import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge

internal fun onGetCurrentGroupMemberListFailed(callback: WebViewBridge.JsCallback, it: Throwable) {
    callback.callback(JsResponse.getFailedResponse())
}
