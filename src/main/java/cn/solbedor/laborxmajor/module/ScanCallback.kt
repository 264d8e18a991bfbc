/*
 * Base for scan result handlers; onNext and onError do nothing until a subclass overrides them.
 */
package cn.solbedor.laborxmajor.module

import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge
import java.io.Serializable

open class ScanCallback(callback: WebViewBridge.JsCallback) : Serializable {

    open fun onNext(data: String) {

    }

    open fun onError(e: Exception) {

    }
}
