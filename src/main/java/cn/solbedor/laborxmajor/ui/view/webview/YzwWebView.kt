/*
 * Sets up the X5 WebView with fixed settings and one of two client modes, chosen by simpleWeb. In
 * simple mode a plain client only ends the progress display and dials tel: links, and
 * page-lifecycle calls are dropped. Otherwise YzwWebViewClient carries the app2Web bridge that the
 * setWebPageLife overloads use. Callers must call init with the progress handler and fragment
 * before loading. That call builds both clients and registers the fragment with
 * TargetShowViewManager, and destroy undoes the registration. Scrolling near the bottom sends
 * page/onReachBottom to the page.
 */
package cn.solbedor.laborxmajor.ui.view.webview

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.entity.Js2Web
import cn.solbedor.laborxmajor.module.other.TargetShowViewManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PhoneUtils
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import unnamed.AppFilePaths
import unnamed.BuildConfigUtils
import unnamed.ProgressHandler
import unnamed.YzwWebChromeClient

class YzwWebView @JvmOverloads constructor(
        private val mContext: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = -1
) : WebView(mContext, attrs, defStyleAttr) {

    /**
     * Read once from index 0 of Yzw_WebView, defaulting to false. The initializer bypasses the
     * setter, so no client is built here.
     */
    var simpleWeb: Boolean = mContext.obtainStyledAttributes(attrs, R.styleable.Yzw_WebView).run {
        val result = getBoolean(0, false)
        recycle()
        result
    }
        set(value) {
            field = value
            // Changing the mode rebuilds and installs the client using the progressHandler and
            // fragment held at that moment.
            initWebViewClient()
        }

    private var progressHandler: ProgressHandler? = null
    /**
     * Kept in a field because setWebPageLife casts it to reach the bridge; it stays null until
     * init or a simpleWeb change.
     */
    private var webViewClient: WebViewClient? = null
    private var fragment: Fragment? = null
    /**
     * Handed back by the X5 scroll listener on every scroll event.
     */
    private var scrollEnabled = true

    init {
        initWebviewConfig()
    }

    private fun initWebChromeClient() {
        // Takes progressHandler and fragment at construction, so init assigns them first.
        webChromeClient = YzwWebChromeClient(progressHandler, this, fragment)
    }

    private fun initWebViewClient() {
        webViewClient = if (simpleWeb) {
            object : WebViewClient() {
                override fun onPageFinished(webView: WebView, url: String) {
                    super.onPageFinished(webView, url)
                    // progressHandler is read when the page finishes, so a handler set after this
                    // client was built is still used.
                    progressHandler?.finishProgress()
                }

                override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
                    Log.d(TAG, "shouldOverrideUrlLoading() called with: webView = [$webView], url = [$url]")
                    return if (url.startsWith("tel:")) {
                        // e.g. tel:123 dials 123. Returning true stops the WebView from loading
                        // the URL itself.
                        PhoneUtils.dial(url.replace("tel:", ""))
                        true
                    } else super.shouldOverrideUrlLoading(webView, url)
                }
            }
        } else YzwWebViewClient(this, mContext, fragment)
        setWebViewClient(webViewClient)
    }

    private fun initWebviewConfig() {
        val webSettings = settings
        webSettings.setSupportZoom(true)
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        //设置是否支持变焦
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        webSettings.defaultTextEncodingName = "utf-8"
        webSettings.loadsImagesAutomatically = true
        webSettings.supportMultipleWindows()
        requestFocusFromTouch()
        webSettings.javaScriptEnabled = true
        //支持通过JS打开新窗口
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        //提高渲染的优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        // 2: compatibility mode, mixed passive content (images, media) allowed, active content blocked
        webSettings.mixedContentMode = 2
        // 开启 DOM storage API 功能
        webSettings.domStorageEnabled = true
        // 开启 application Cache 功能
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8.toLong())
        val appCachePath = AppFilePaths.getInternalAppCachePath()
        webSettings.setAppCachePath(appCachePath)
        webSettings.allowFileAccess = true
        webSettings.setAppCacheEnabled(true)
        webSettings.textZoom = 100
        webSettings.mediaPlaybackRequiresUserGesture = false
        // A debug build yields "<default agent> LaborxMajor/1/1.2.20"; a release build gives 0 in
        // place of the 1.
        webSettings.setUserAgent(webSettings.userAgentString + " LaborxMajor/" +
                (if (BuildConfigUtils.isDebugBuild()) 1 else 0) + "/1.2.20")

        val extension = x5WebViewExtension
        // Bottom detection uses the X5 scroll listener when available and the platform listener on
        // API 23+; below API 23 without X5 there is none.
        if (extension != null) {
            extension.setScrollBarFadingEnabled(false)
            extension.setScrollListener { _, _, _, scrollY, _, scrollRangeY, _, _, _ ->
                //底部距离页面高度小于100像素
                if (scrollRangeY - scrollY <= 100) {
                    setWebPageLife("page/onReachBottom")
                }
                scrollEnabled
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setOnScrollChangeListener { _, _, y, _, _ ->
                val h = contentHeight * scale - this@YzwWebView.height - y
                //底部距离页面高度小于100像素
                if (h <= 100) {
                    setWebPageLife("page/onReachBottom")
                }
            }
        }
    }

    private fun updateNativeView(view: View, step: Float, oldY: Float, status: Boolean) {
        // Only when status is false is the view shifted by step; e.g. translationY -20 with step
        // 10 becomes -30, and an oldY of 0 snaps it to 0.
        if (!status) {
            var resultY = view.translationY - step
            if (oldY == 0f) {
                resultY = 0f
            }
            Log.d(TAG, "initWebviewConfig: resultY=$resultY")
            view.translationY = resultY
        }
    }

    override fun destroy() {
        super.destroy()
        // Undoes the addCacheReadyBody registration made in init.
        fragment?.let { TargetShowViewManager.removeCacheReadyBody(it) }
    }

    fun init(progressHandler: ProgressHandler?, fragment: Fragment) {
        this.progressHandler = progressHandler
        this.fragment = fragment
        initWebViewClient()
        initWebChromeClient()
        // Logging is enabled only in debug builds outside simple mode; the cast holds because
        // initWebViewClient builds YzwWebViewClient whenever simpleWeb is false.
        if (!simpleWeb && BuildConfigUtils.isDebugBuild()) {
            (webViewClient as YzwWebViewClient).enableLogging()
        }
        TargetShowViewManager.addCacheReadyBody(fragment)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        (webChromeClient as? YzwWebChromeClient)?.onActivityResult(requestCode, resultCode, intent)
    }

    fun setScrollEnable(enable: Boolean) {
        scrollEnabled = enable
    }

    fun setWebPageLife(pageLife: String?) {
        // Does nothing in simple mode or before init, since the as? cast then yields null.
        if (!simpleWeb) {
            (webViewClient as? YzwWebViewClient)?.callHandler("app2Web", Js2Web(pageLife))
        }
    }

    fun setWebPageLife(pageLife: String, params: String?) {
        if (!simpleWeb) {
            (webViewClient as? YzwWebViewClient)?.let {
                val map: MutableMap<String, Any> = HashMap()
                map["api"] = pageLife
                // Gson parses params into a HashMap, so {"id":1} arrives as id mapped to 1.0.
                map["params"] = GsonUtils.fromJson(params, HashMap::class.java)
                it.callHandler("app2Web", map)
            }
        }
    }

    fun setWebPageLife(pageLife: String, params: String?, callback: WebViewBridge.JsCallback?) {
        if (!simpleWeb) {
            (webViewClient as? YzwWebViewClient)?.let {
                val map: MutableMap<String, Any> = HashMap()
                map["api"] = pageLife
                map["params"] = GsonUtils.fromJson(params, HashMap::class.java)
                // Same as the two-argument form, but passes callback along to receive the page's
                // reply.
                it.callHandler("app2Web", map, callback)
            }
        }
    }

    companion object {
        private const val TAG = "YzwWebView"
    }
}
