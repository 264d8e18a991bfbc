/*
 * Every host callback goes through progressHandler. The title, custom-view and bridge events reach
 * the host only when that handler is also a WebViewCallback. Choosing a file takes two calls:
 * onShowFileChooser keeps the page's callback, and onActivityResult, which the host must forward,
 * answers it.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge
import cn.solbedor.laborxmajor.ui.view.webview.YzwWebView
import com.google.gson.JsonParser
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.export.external.interfaces.JsPromptResult
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

/**
 * Chrome client of YzwWebView: load progress and title go to the host, the page's file inputs open
 * the system chooser from the host fragment, and `prompt(WebViewBridge.SYNC_PROMPT, {api, params})`
 * is answered synchronously by YzwRouter.
 */
class YzwWebChromeClient(
    private val progressHandler: ProgressHandler?,
    private val webView: YzwWebView,
    private val fragment: Fragment?
) : WebChromeClient() {

    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        progressHandler?.progressChanged(newProgress)
        // Progress that reaches 100 counts as the page being loaded, so the bar is finished and
        // bridgeReady is signalled.
        if (newProgress >= 100) {
            progressHandler?.finishProgress()
            (progressHandler as? WebViewCallback)?.bridgeReady()
        }
    }

    override fun onReceivedTitle(view: WebView, title: String?) {
        super.onReceivedTitle(view, title)
        if (title != null) (progressHandler as? WebViewCallback)?.setWebViewTitle(title)
    }

    override fun onShowCustomView(view: View, callback: IX5WebChromeClient.CustomViewCallback) {
        (progressHandler as? WebViewCallback)?.onShowCustomView(view, callback)
    }

    override fun onHideCustomView() {
        (progressHandler as? WebViewCallback)?.onHideCustomView()
    }

    override fun onJsPrompt(view: WebView, url: String?, message: String?, defaultValue: String?, result: JsPromptResult): Boolean {
        // Only prompts that carry the sync-bridge message are taken over; any other prompt keeps
        // the default handling.
        if (message != WebViewBridge.SYNC_PROMPT) {
            return super.onJsPrompt(view, url, message, defaultValue, result)
        }
        val request = JsonParser.parseString(defaultValue ?: "{}").asJsonObject
        // Params reach the router as plain text. A JSON string loses its quotes, an object or
        // array goes as its JSON text, and a missing or JSON-null value goes as null. For example,
        // params "x" gives x, and params {"k":1} gives the text {"k":1}.
        val params = request.get("params")?.takeUnless { it.isJsonNull }
        result.confirm(YzwRouter.dispatcherRouter(request.get("api").asString,
            if (params != null && params.isJsonPrimitive) params.asString else params?.toString()))
        return true
    }

    override fun onShowFileChooser(view: WebView, callback: ValueCallback<Array<Uri>>, params: FileChooserParams): Boolean {
        // Without a host fragment there is nowhere to start the chooser, so returning false hands
        // the request back to the WebView.
        val host = fragment ?: return false
        // A request that is still pending is answered with null first, so it is not left waiting
        // when the new one replaces it.
        filePathCallback?.onReceiveValue(null)
        filePathCallback = callback
        host.startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST_CODE)
        return true
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode != FILE_CHOOSER_REQUEST_CODE) return
        filePathCallback?.onReceiveValue(
            if (resultCode == Activity.RESULT_OK) FileChooserParams.parseResult(resultCode, intent) else null
        )
        filePathCallback = null
    }

    companion object {
        const val FILE_CHOOSER_REQUEST_CODE = 10086
    }
}
