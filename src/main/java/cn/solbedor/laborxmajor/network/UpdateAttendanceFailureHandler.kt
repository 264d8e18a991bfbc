/*
 * Reports any Throwable as a failed JsResponse on the wrapped JsCallback, and the error's details
 * are discarded.
 */
package cn.solbedor.laborxmajor.network

import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge

class UpdateAttendanceFailureHandler(private val callback: WebViewBridge.JsCallback) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        callback.callback(JsResponse.getFailedResponse())
    }
}
