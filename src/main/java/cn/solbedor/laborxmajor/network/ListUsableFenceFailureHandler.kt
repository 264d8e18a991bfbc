/*
 * Turns any Throwable into a failed JsResponse sent through the wrapped JsCallback; the error
 * itself is not passed on.
 */
package cn.solbedor.laborxmajor.network

import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge

class ListUsableFenceFailureHandler(private val callback: WebViewBridge.JsCallback) : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        callback.callback(JsResponse.getFailedResponse())
    }

}
