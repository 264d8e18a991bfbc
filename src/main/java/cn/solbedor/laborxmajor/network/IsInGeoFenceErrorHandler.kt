/*
 * Handles a failure by discarding the throwable and answering the web page's pending request with
 * a failed response.
 */
package cn.solbedor.laborxmajor.network

import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge

internal class IsInGeoFenceErrorHandler constructor(
    private val callback: WebViewBridge.JsCallback
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        callback.callback(JsResponse.getFailedResponse())
    }
}
