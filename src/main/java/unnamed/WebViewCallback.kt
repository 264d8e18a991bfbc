package unnamed

import android.view.View
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient

/**
 * What a page host (WebAndToolbarFragment) hears from its YzwWebView besides the load progress.
 */
interface WebViewCallback : ProgressHandler {
    fun setWebViewTitle(title: String)

    fun onShowCustomView(view: View, callback: IX5WebChromeClient.CustomViewCallback)

    fun onHideCustomView()

    /** The page has the bridge script; lifecycle events held until now can go out. */
    fun bridgeReady()

    fun loadData(data: String)

    fun getWebViewLoadUrl(): String?
}
