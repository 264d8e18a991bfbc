/*
 * Sends the loaded worker-id list back to the page as a succeeded list response.
 */
package cn.solbedor.laborxmajor.network

import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge

internal fun onGetCurrentGroupMemberListResult(callback: WebViewBridge.JsCallback, result: List<String>) {
    callback.callback(JsResponse.getSucceedListResponse(result))
}
