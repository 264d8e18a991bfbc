/*
 * Connects a Tencent X5 WebView page to native code and serves its custom-scheme resources from
 * local storage. Each "web2App" bridge message is parsed as JSON. When the page sent no
 * params.context, the hosting fragment's identity is filled in. The message is then passed to
 * YzwRouter by its api name, along with the reply callback. Request interception maps yzwfile dist
 * paths to a downloaded resource folder, falling back to bundled assets. yzwfile cdn names and yzw
 * hosts map to files in a yzwPic folder. tel: links open the dialer.
 */
package cn.solbedor.laborxmajor.ui.view.webview

import android.content.Context
import android.net.Uri

import androidx.fragment.app.Fragment

import cn.solbedor.laborxmajor.app.AppApplication
import cn.solbedor.laborxmajor.utils.FrontEndResourceManager

import com.blankj.utilcode.util.PhoneUtils
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView

import java.io.File
import java.io.FileInputStream

import unnamed.FileUtils
import com.orhanobut.logger.Logger
import unnamed.AppPathUtils
import unnamed.JsonTool
import unnamed.YzwRouter

/**
 * Any message sent to a handler name that is not registered gets this fixed reply string.
 */
class YzwWebViewClient(view: WebView, private val mContext: Context, private val fragment: Fragment?) : WebViewBridge(view, BridgeHandler { data, function ->
    function.callback("Response for message from AndroidNative!")
}) {
    init {
        registerHandler("web2App") { data, function ->
            Logger.t("YzwWebViewClient").d("request: $data")
            val mData = JsonTool(data)
            val key = mData.key("params")
            // The page's own context (the id showView answered, for hideView/emitViewEvent) is kept.
            fragment?.takeIf { key.key("context").stringValue().isNullOrEmpty() }?.apply {
                key.addEditWithKey("context", this.toString())
            }
            // The edited params object is sent as a string, so the router sees the added context.
            YzwRouter.dispatcherRouter(mData.key("api").stringValue(), key.stringValue(), function)
        }
    }

    /**
     * Serves yzwfile:// and yzw:// requests from local files and bundled assets.
     */
    override fun shouldInterceptRequest(webView: WebView, request: WebResourceRequest): WebResourceResponse? {
        var response: WebResourceResponse? = null

        try {
            val url = request.url.toString()
            // Any exception here, such as a missing file or asset or an empty path, leaves
            // response null, and the WebView then loads the URL normally.
            when {
                url.startsWith("yzwfile://") -> {
                    val resUrl = url
                    val uri = Uri.parse(resUrl)
                    val scap = uri.pathSegments[0]
                    when (scap) {
                        "dist" -> {
                            val realPath = getRealPath(resUrl)
                            val filePath = Uri.parse(realPath).path!!
                            // A path with any ".." segment gets no response, so it is left to the
                            // WebView's default loading.
                            if (!hasParentSegment(filePath)) {
                                val mime = getMiME(filePath)
                                // A downloaded copy under RESOURCE_PATH wins over the bundled
                                // asset. substring(1) drops the leading slash because asset paths
                                // are relative.
                                response = if (FileUtils.isFileExists(FrontEndResourceManager.RESOURCE_PATH + filePath)) {
                                    WebResourceResponse(mime, "UTF-8", FileInputStream(FrontEndResourceManager.RESOURCE_PATH + filePath))
                                } else {
                                    WebResourceResponse(mime, "UTF-8", mContext.resources.assets.open(filePath.substring(1)))
                                }
                            }
                        }
                        "cdn" -> {
                            val cdnUri = Uri.parse(url)
                            val name = cdnUri.lastPathSegment
                            if (isPlainFileName(name)) {
                                response = WebResourceResponse("image/*", "UTF-8", FileInputStream(AppPathUtils.getInternalAppFilesPath() + File.separator + "yzwPic" + File.separator + name))
                            }
                        }
                    }
                }
                url.startsWith("yzw://") -> {
                    val cdnUri = Uri.parse(url)
                    val name = cdnUri.host
                    if (isPlainFileName(name)) {
                        response = WebResourceResponse("image/*", "UTF-8", FileInputStream(AppPathUtils.getInternalAppFilesPath() + File.separator + "yzwPic" + File.separator + name))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return response
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (url.isNullOrEmpty()) return super.shouldOverrideUrlLoading(view, url)
        if (url.startsWith("tel:")) {
            // Every "tel:" is removed before dialing. Returning true stops the WebView from
            // loading the link itself.
            PhoneUtils.dial(url.replace("tel:", ""))
            return true
        }
        return super.shouldOverrideUrlLoading(view, url)
    }

    private fun getMiME(filePath: String): String {
        if (AppApplication.instance.mimeJson == null) {
            Logger.t("YzwWebViewClient").e("getMiME: mimeJson is null")
            return "text/html"
        } else {
            // The lookup key is the extension with its dot, for example ".css". A key that is
            // missing yields "text/html".
            return AppApplication.instance.mimeJson!!
                    .key(filePath.substring(filePath.lastIndexOf('.')))
                    .stringValue("text/html")
        }
    }

    private fun hasParentSegment(path: String): Boolean =
            path.split('/', '\\').any { it == ".." }

    private fun isPlainFileName(name: String?): Boolean =
            name != null && name.isNotEmpty() && name != "." && name != ".." &&
                    !name.contains('/') && !name.contains('\\')

    private fun getRealPath(resUrl: String): String {
        val builder = StringBuilder(resUrl)
        val uri = Uri.parse(builder.toString())
        if (!uri.path!!.endsWith(".html") && uri.path!!.lastIndexOf(".") == -1) {
            builder.insert(builder.toString().lastIndexOf(uri.path!!) + uri.path!!.length,
                    "index.html")
        }
        return builder.toString()
    }

    companion object
}
