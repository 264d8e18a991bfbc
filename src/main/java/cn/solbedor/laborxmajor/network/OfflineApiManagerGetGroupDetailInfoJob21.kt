/*
 * Replies with status success even when no group was found, sending a null payload.
 */
package cn.solbedor.laborxmajor.network

import cn.solbedor.laborxmajor.entity.GroupInfo
import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge

internal fun onGetGroupDetailInfoResult(callback: WebViewBridge.JsCallback, result: GroupInfo?) {
    callback.callback(JsResponse("success", result))
}
