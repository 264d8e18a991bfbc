/*
 * Reports a successful attendance update to the WebView bridge callback by wrapping the request in
 * a "success" JsResponse.
 */
package cn.solbedor.laborxmajor.network

import cn.solbedor.laborxmajor.entity.AttendanceRequest
import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge

internal suspend fun sendUpdateSuccess(callback: WebViewBridge.JsCallback, res: AttendanceRequest) {
    callback.callback(JsResponse("success", res))
}
