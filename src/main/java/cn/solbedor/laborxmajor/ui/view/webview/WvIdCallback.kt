/*
 * No-op JsCallback base that also carries an integer wvId, defaulting to 0.
 */
package cn.solbedor.laborxmajor.ui.view.webview

open class WvIdCallback : WebViewBridge.JsCallback {
    var wvId: Int = 0

    override fun callback(r: Any?) {}
}
