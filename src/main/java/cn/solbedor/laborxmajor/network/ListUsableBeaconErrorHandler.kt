/*
 * Turns any thrown error into a failed response on the given JS callback and discards the
 * Throwable's details.
 */
package cn.solbedor.laborxmajor.network

import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge

class ListUsableBeaconErrorHandler(private val callback: WebViewBridge.JsCallback): (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        callback.callback(JsResponse.getFailedResponse())
    }

}
