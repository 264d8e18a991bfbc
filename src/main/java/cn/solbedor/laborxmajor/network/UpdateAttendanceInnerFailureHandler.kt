/*
 * Converts any Throwable into a failed JsResponse delivered to the wrapped JsCallback, ignoring
 * the error's details.
 */
package cn.solbedor.laborxmajor.network

import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge

class UpdateAttendanceInnerFailureHandler(private val callback: WebViewBridge.JsCallback) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        callback.callback(JsResponse.getFailedResponse())
    }

}
