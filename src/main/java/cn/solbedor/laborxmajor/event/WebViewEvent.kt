/*
 * Event pairing a params string with an optional bridge callback for replies.
 */
package cn.solbedor.laborxmajor.event

import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge

data class WebViewEvent(
    val params: String,
    val callback: WebViewBridge.JsCallback? = null
)
