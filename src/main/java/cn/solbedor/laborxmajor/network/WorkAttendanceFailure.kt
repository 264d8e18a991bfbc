/*
 * Failure handler that ignores the thrown error and answers the WebView callback with the generic
 * failed response.
 */
package cn.solbedor.laborxmajor.network

import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge

class WorkAttendanceFailure(private val callback: WebViewBridge.JsCallback) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        callback.callback(JsResponse.getFailedResponse())
    }
}
