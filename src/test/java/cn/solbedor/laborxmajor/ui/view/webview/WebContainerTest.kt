/*
 * Tests the web container's bridge and resource loading under Robolectric, where the X5 view falls
 * back to the system WebView. setUp loads the MIME config, builds a YzwWebView in a
 * FragmentActivity and finishes a page load. pageSends then calls the bridge's JavaScript
 * interface by reflection and returns the last script the engine evaluated, which is the native
 * answer. The tests cover module calls, unknown-api errors, synchronous prompt calls, and serving
 * yzwfile URLs from the copied and the downloaded front-end folder. They also open a routed page
 * in ContainerActivity, with its lifecycle message and its show/hide views.
 */
package cn.solbedor.laborxmajor.ui.view.webview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.Vibrator
import android.view.View
import android.webkit.WebResourceRequest
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.app.AppApplication
import cn.solbedor.laborxmajor.entity.YzwRouterInfo
import cn.solbedor.laborxmajor.module.other.ShowViewDialogFragment
import cn.solbedor.laborxmajor.utils.FrontEndResourceManager
import com.tencent.smtt.export.external.interfaces.JsPromptResult
import java.io.File
import me.goldze.mvvmhabit.base.ContainerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.StandInServer
import unnamed.PreferenceStore
import unnamed.RouterFragmentFactory
import com.blankj.utilcode.util.ResourceUtils
import unnamed.JsonConfig
import unnamed.YzwWebChromeClient

/**
 * The page's part is played here (Robolectric runs no JavaScript): the page sends through the
 * bridge's JavaScript interface as the injected script does, and what native code answers is the
 * script the web view evaluates.
 */
@RunWith(RobolectricTestRunner::class)
class WebContainerTest {
    private lateinit var activity: FragmentActivity
    private lateinit var webView: YzwWebView
    /**
     * The underlying system WebView; its shadow holds the clients, the registered interface and
     * the last evaluated script.
     */
    private lateinit var engine: android.webkit.WebView

    @Before
    fun setUp() {
        // What AppApplication.setupConfig() sets after its signature check.
        AppApplication.instance.mimeJson = JsonConfig(ResourceUtils.readAssets2String("mime.json"))
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        webView = YzwWebView(activity)
        webView.init(null, Fragment())
        // X5 falls back to the system web view; the page has loaded and got the bridge script.
        engine = webView.view as android.webkit.WebView
        shadowOf(engine).webViewClient.onPageFinished(engine, "yzwfile://app-mp.example/dist/#/entry")
    }

    private fun pageSends(message: String, page: android.webkit.WebView = engine): String {
        // Looks up the object registered under the bridge's interface name.
        val endpoint = shadowOf(page).getJavascriptInterface(WebViewBridge.JS_INTERFACE_NAME)
        // send is called by reflection because the interface object's type is not referenced here;
        // isAccessible lets the call through even when the method is not public.
        endpoint.javaClass.getMethod("send", String::class.java).apply { isAccessible = true }
            .invoke(endpoint, message)
        // Idling the main looper lets handlers posted to it run and evaluate their answer before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle()
        // Only the most recent script is returned, so each answer must be read before the next
        // send.
        return shadowOf(page).lastEvaluatedJavascript
    }

    @Test
    fun web2AppCallReachesModuleAndAnswersPage() {
        val answer = pageSends(
            """{"handlerName":"web2App","callbackId":"cb_1",
               "data":{"api":"vibrate/vibrateShort","params":{"type":"light"}}}"""
        )
        val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // The vibration shows that the call reached the vibrate module.
        assertTrue(shadowOf(vibrator).isVibrating)
        // The answer carries the page's callbackId as responseId, which lets the page match it to
        // its call.
        assertEquals(
            "WebViewJavascriptBridge._handleMessageFromNative(" +
                """{"responseId":"cb_1","responseData":{"type":"success","res":{"msg":"调用成功"}}});""",
            answer
        )
    }

    @Test
    fun unknownApiAnswersRouterError() {
        // An unknown module name and, below, a known module with an unknown method give two
        // different error messages.
        val noModule = pageSends("""{"handlerName":"web2App","callbackId":"cb_2","data":{"api":"nosuch/call"}}""")
        assertTrue(noModule, noModule.contains(""""responseId":"cb_2","responseData":{"type":"fail","res":{"errMsg":"类名不存在"}}"""))
        val noMethod = pageSends("""{"handlerName":"web2App","callbackId":"cb_3","data":{"api":"vibrate/nosuch"}}""")
        assertTrue(noMethod, noMethod.contains(""""responseId":"cb_3","responseData":{"type":"fail","res":{"errMsg":"未发现方法"}}"""))
    }

    @Test
    fun syncCallIsAnsweredByThePrompt() {
        var answer: String? = null
        val result = object : JsPromptResult {
            override fun confirm(value: String?) { answer = value }
            override fun confirm() {}
            override fun cancel() {}
        }
        // The synchronous path goes through onJsPrompt with SYNC_PROMPT as the message and the
        // call as the default value; the answer comes back through confirm.
        val handled = (webView.webChromeClient as YzwWebChromeClient).onJsPrompt(
            webView, null, WebViewBridge.SYNC_PROMPT, """{"api":"nosuch/getSync","params":{}}""", result
        )
        assertTrue(handled)
        // Unlike the asynchronous error, the synchronous fail answer puts its text under "msg"
        // rather than "errMsg".
        assertEquals("""{"type":"fail","res":{"msg":"类名不存在"}}""", answer)
    }

    @Test
    fun yzwfileIsServedFromTheCopiedFolder() {
        // copyAssets(true) writes the front-end files into RESOURCE_DIST_PATH. Overwriting one of
        // them shows that the response below was read from that folder.
        FrontEndResourceManager.copyAssets(true)
        val copied = File(FrontEndResourceManager.RESOURCE_DIST_PATH, "pages.config.json")
        assertTrue(copied.exists())
        copied.writeText("""{"from":"files"}""")
        val response = shadowOf(engine).webViewClient.shouldInterceptRequest(
            engine, request("yzwfile://app-mp.example/dist/pages.config.json")
        )
        // For a .json path the response type is application/json.
        assertEquals("application/json", response.mimeType)
        assertEquals("""{"from":"files"}""", response.data.reader().readText())
    }

    @Test
    fun downloadedBundleReplacesTheCopiedOneOnUpdate() {
        FrontEndResourceManager.copyAssets(true)
        StandInServer.start()
        FrontEndResourceManager.downloadResource(StandInServer.running().rootUrl() + "files/mp.tar", true, activity)
        // The download shows a dialog, and the positive button confirms the update.
        val dialog = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        dialog.findViewById<View>(R.id.tv_positive).performClick()
        val index = File(FrontEndResourceManager.RESOURCE_DIST_PATH, "index.html")
        // Waits until index.html exists and isCopyTemp is false, so the response is not read while
        // the copy is still running.
        waitFor { index.takeIf { it.exists() && !FrontEndResourceManager.isCopyTemp } }
        val response = shadowOf(engine).webViewClient.shouldInterceptRequest(
            engine, request("yzwfile://app-mp.example/dist/#/entry")
        )
        assertEquals("text/html", response.mimeType)
        assertEquals("<html><body>stand-in front end</body></html>", response.data.reader().readText())
        assertEquals("2", PreferenceStore.getInstance().getString("frontEndVersion"))
    }

    @Test
    fun routeOpensInContainerWithItsSettingsAndThePageHearsItsLifecycle() {
        // The config gives a global title and a title for "entry"; the assertion below sees the
        // page's own title, so the page style overrides the global one.
        AppApplication.instance.pagesConfigJson =
            """{"globalStyle":{"navigationBarTitleText":"G"},"pages":[{"path":"entry","style":{"navigationBarTitleText":"考勤"}}]}"""
        val url = RouterFragmentFactory.getBaseUrl("/entry")
        val page = RouterFragmentFactory.createFragment(YzwRouterInfo(url))
        // The intent carries the fragment's class name and arguments, from which ContainerActivity
        // builds the page.
        val intent = Intent(activity, ContainerActivity::class.java)
            .putExtra("fragment", page.javaClass.name).putExtra("bundle", page.arguments)
        val screen = Robolectric.buildActivity(ContainerActivity::class.java, intent).setup()
        val host = screen.get()
        val view = host.supportFragmentManager.findFragmentById(android.R.id.content)!!.requireView()
        val pageEngine = view.findViewById<YzwWebView>(R.id.webview).view as android.webkit.WebView
        assertEquals("yzwfile://app-mp.example/dist/#/entry", shadowOf(pageEngine).lastLoadedUrl)
        assertEquals("考勤", view.findViewById<TextView>(R.id.tv_toolbar_title).text.toString())
        // Full progress followed by page-finished leads the page to receive page/onShow as an
        // app2Web message.
        shadowOf(pageEngine).webChromeClient.onProgressChanged(pageEngine, 100)
        shadowOf(pageEngine).webViewClient.onPageFinished(pageEngine, url)
        assertEquals(
            """WebViewJavascriptBridge._handleMessageFromNative({"handlerName":"app2Web","data":{"api":"page/onShow"}});""",
            shadowOf(pageEngine).lastEvaluatedJavascript
        )

        // The page opens a view over itself, then closes it with the id that showView answered.
        val shown = pageSends("""{"handlerName":"web2App","callbackId":"cb_4","data":{"api":"page/showView","params":{"url":"$url"}}}""", pageEngine)
        // Takes the text after "context" and any following non-word characters, up to a quote or a
        // backslash; this is the view id in the showView answer.
        val id = Regex("""context\W+(\w[^'"\\]*)""").find(shown)!!.groupValues[1]
        val views = host.supportFragmentManager.findFragmentById(android.R.id.content)!!.childFragmentManager
        assertTrue(views.fragments.any { it is ShowViewDialogFragment })
        val hidden = pageSends("""{"handlerName":"web2App","callbackId":"cb_5","data":{"api":"page/hideView","params":{"context":"$id"}}}""", pageEngine)
        assertTrue(hidden, hidden.contains(""""responseId":"cb_5","responseData":{"type":"success""""))
        // Removing the view fragment completes only once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(views.fragments.none { it is ShowViewDialogFragment })

        // A view still shown when the screen is recreated is rebuilt, then closes: the reloaded page no longer knows it.
        pageSends("""{"handlerName":"web2App","callbackId":"cb_6","data":{"api":"page/showView","params":{"url":"$url"}}}""", pageEngine)
        // recreate destroys the activity and rebuilds it together with its fragments.
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val rebuilt = screen.get().supportFragmentManager.findFragmentById(android.R.id.content)!!.childFragmentManager
        assertTrue(rebuilt.fragments.none { it is ShowViewDialogFragment })
    }

    /**
     * Polls up to 200 times, idling the main looper and sleeping 25 ms each round, for roughly 5
     * seconds in all. It returns the first non-null value, or fails.
     */
    private fun <T> waitFor(found: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            found()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    /**
     * A minimal GET request with no headers, not for the main frame; only the URL varies between
     * calls.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }
}
