/*
 * Delivers an attendance result to the WebView callback: a null result becomes the generic failed
 * response, and any other result is wrapped as "success".
 */
package cn.solbedor.laborxmajor.network

import cn.solbedor.laborxmajor.entity.AttendanceRequest
import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge

internal suspend fun sendWorkAttendanceResult(result: AttendanceRequest?, callback: WebViewBridge.JsCallback) {
    if (result == null) {
        callback.callback(JsResponse.getFailedResponse())
    } else {
        callback.callback(JsResponse("success", result))
    }
}
