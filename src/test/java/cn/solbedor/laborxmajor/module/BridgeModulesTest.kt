/*
 * Calls bridge modules the way the web page does: a `host/method` name and a JSON parameter string
 * are passed to YzwRouter.dispatcherRouter, and the JSON of each answer is checked. Async calls go
 * through call(), which reads the callback's answer after idling the main looper. Sync calls use
 * dispatcherRouter's return value instead. Screens the modules start, such as the permission
 * request, dialogs, pickers and the web container, are driven through Robolectric shadows. A plain
 * AppCompatActivity is built before each test, and the router test expects navigateBack to finish
 * it.
 */
package cn.solbedor.laborxmajor.module

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.app.AppApplication
import cn.solbedor.laborxmajor.entity.YzwRouterInfo
import cn.solbedor.laborxmajor.event.WebViewEvent
import cn.solbedor.laborxmajor.event.WorkerAttendanceEvent
import cn.solbedor.laborxmajor.ui.common.WebAndToolbarFragment
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.UtilsTransActivity
import java.io.File
import me.goldze.mvvmhabit.base.ContainerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.AppPathUtils
import unnamed.EventBus
import unnamed.PreferenceStore
import unnamed.RouterFragmentFactory
import unnamed.YzwRouter

/** Bridge modules called as the page calls them: `host/method` through YzwRouter, answers as the bridge sends them. */
@RunWith(RobolectricTestRunner::class)
class BridgeModulesTest {
    /**
     * Rebuilt in setUp for every test, so an activity finished by one test does not carry over to
     * the next.
     */
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    /** The page's async call; the answer as JSON ({type, res}). */
    private fun call(api: String, params: String?): String {
        // Stays null if the module never calls back, and GsonUtils then gives the text null
        // instead of an answer object.
        var answer: Any? = null
        YzwRouter.dispatcherRouter(api, params) { answer = it }
        // Runs callbacks the module posted to the main thread before the answer is read.
        shadowOf(Looper.getMainLooper()).idle()
        return GsonUtils.toJson(answer)
    }

    /**
     * A getter, so each use reads the Application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun dataCacheGivesBackWhatThePageStored() {
        // What AppApplication.setupConfig() sets after its signature check.
        AppApplication::class.java.getDeclaredField("dataCache").apply { isAccessible = true }
            .set(AppApplication.instance, HashMap<String?, Any?>())
        // Stored data comes back as the same JSON object.
        assertEquals("""{"type":"success","res":{"msg":"调用成功"}}""", call("dataCache/setStorage", """{"key":"k","data":{"a":"b"}}"""))
        assertEquals("""{"type":"success","res":{"data":{"a":"b"}}}""", call("dataCache/getStorage", """{"key":"k"}"""))
        // A key that was never stored answers success with data null, not fail.
        assertEquals("""{"type":"success","res":{"data":null}}""", call("dataCache/getStorage", """{"key":"never-set"}"""))
        // The Sync variants answer through dispatcherRouter's return value instead of a callback.
        // The return value of setMemorySync is not checked.
        YzwRouter.dispatcherRouter("dataCache/setMemorySync", """{"key":"m","data":"v"}""")
        assertEquals("""{"type":"success","res":{"data":"v"}}""", YzwRouter.dispatcherRouter("dataCache/getMemorySync", """{"key":"m"}"""))
    }

    @Test
    fun clipboardTakesTheText() {
        assertEquals("""{"type":"success","res":{"msg":"调用成功"}}""", call("clipboard/setClipboardData", """{"data":"ABC-123"}"""))
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied text is read from the system ClipboardManager, and the confirmation from the
        // latest toast.
        assertEquals("ABC-123", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("内容已复制", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun noticeTellsTheHomeScreenOfAnAttendance() {
        var events = 0
        // Subscribing before the call counts the event posted during it. Disposing before the
        // assert stops later posts from reaching this counter.
        val subscription = EventBus.getDefault().toObservable(WorkerAttendanceEvent::class.java).subscribe { events++ }
        assertEquals("""{"type":"success","res":{"msg":"调用成功"}}""", call("notice/onWorkerAttendance", "{}"))
        subscription.dispose()
        assertEquals(1, events)
    }

    @Test
    fun settingAndAuthReportGrantedScopes() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val setting = call("setting/getSetting", "{}")
        // Only location was granted, so getSetting reports userLocation as true and camera as
        // false.
        assertTrue(setting, setting.contains(""""scope.userLocation":true"""))
        assertTrue(setting, setting.contains(""""scope.camera":false"""))
        // A scope that is already granted is authorized at once, with no request screen.
        assertEquals("""{"type":"success","res":{"msg":"授权成功！"}}""", call("auth/authorize", """{"scope":"scope.userLocation"}"""))

        // An ungranted permission is asked through utilcode's screen; the worker allows it.
        var answer: Any? = null
        YzwRouter.dispatcherRouter("auth/authorize", """{"scope":"scope.camera"}""") { answer = it }
        // Asking for camera starts utilcode's UtilsTransActivity. Building that activity from the
        // started intent lets the test read its permission request and answer it.
        val asking = Robolectric.buildActivity(UtilsTransActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val request = shadowOf(asking).lastRequestedPermission
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The request code and permissions recorded by the shadow are passed back, so the result
        // matches the pending request.
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("""{"type":"success","res":{"msg":"授权成功！"}}""", GsonUtils.toJson(answer))
    }

    @Test
    fun userLogoutEndsTheSession() {
        PreferenceStore.getInstance().put("sp_session_id", "session")
        assertEquals("""{"type":"success","res":{"msg":"调用成功"}}""", call("user/logout", "{}"))
        // Logout leaves the session id as an empty string and starts YzwLauncherActivity.
        assertEquals("", PreferenceStore.getInstance().getString("sp_session_id"))
        assertTrue(shadowOf(app).nextStartedActivity.component!!.className.endsWith("YzwLauncherActivity"))
    }

    @Test
    fun fileGivesTheRealPathOfAPickedImage() {
        // The file must exist under yzwPic. The answer maps the last segment of the yzwfile URL,
        // a.jpg, onto this local path.
        val picked = File(AppPathUtils.getInternalAppFilesPath() + File.separator + "yzwPic", "a.jpg")
        picked.parentFile!!.mkdirs()
        picked.writeText("jpg")
        assertEquals(
            """{"type":"success","res":{"realPath":"${picked.path}"}}""",
            call("file/getFileRealPath", """{"path":"yzwfile://files.example/cdn/a.jpg"}""")
        )
    }

    @Test
    fun interactModalAnswersTheTappedButton() {
        var answer: Any? = null
        // The callback fires only after the positive button is clicked and the looper is idled.
        YzwRouter.dispatcherRouter("interact/showModal", """{"title":"T","content":"C","confirmText":"好"}""") { answer = it }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.tv_positive).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("""{"type":"success","res":{"confirm":true}}""", GsonUtils.toJson(answer))
    }

    @Test
    fun interactDatePickerAnswersThePickedDay() {
        var answer: Any? = null
        YzwRouter.dispatcherRouter("interact/showPicker", """{"mode":"date","value":"2026-03-05","end":"2026-02-10"}""") { answer = it }
        // Idling lets the picker dialog appear before ShadowDialog reads it.
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_submit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A day past the page's end is held at the end.
        assertEquals("""{"type":"success","res":{"type":"change","obj":{"value":"2026-02-10"}}}""", GsonUtils.toJson(answer))
    }

    @Test
    fun interactDatePickerMonthChangeFromThe31stKeepsTheMonth() {
        var answer: Any? = null
        YzwRouter.dispatcherRouter("interact/showPicker", """{"mode":"date","value":"2026-01-31","end":"2026-12-31"}""") { answer = it }
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        // Child 1 of the timepicker is the month column, where 0 stands for January and 1 for
        // February. Setting value does not notify the listener, so the change is fired through the
        // shadow by hand.
        val month = dialog.findViewById<ViewGroup>(R.id.timepicker).getChildAt(1) as NumberPicker
        month.value = 1
        shadowOf(month).onValueChangeListener.onValueChange(month, 0, 1)
        dialog.findViewById<View>(R.id.tv_submit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // January 31 moved to February becomes February 28, since 2026 is not a leap year, so the
        // day does not spill into March.
        assertEquals("""{"type":"success","res":{"type":"change","obj":{"value":"2026-02-28"}}}""", GsonUtils.toJson(answer))
    }

    @Test
    fun interactSelectorAnswersThePickedRow() {
        var answer: Any? = null
        // value is a row index; submitting without moving the picker answers the same index, 1.
        YzwRouter.dispatcherRouter("interact/showPicker", """{"mode":"selector","range":["甲","乙","丙"],"value":1}""") { answer = it }
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_submit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("""{"type":"success","res":{"type":"change","obj":{"value":1}}}""", GsonUtils.toJson(answer))
    }

    @Test
    fun interactMultiSelectorAnswersEveryColumn() {
        var answer: Any? = null
        // One index per column, answered in column order.
        YzwRouter.dispatcherRouter("interact/showPicker", """{"mode":"multiSelector","range":[["甲","乙"],["子","丑"]],"value":[1,0]}""") { answer = it }
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_submit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("""{"type":"success","res":{"type":"change","obj":{"value":[1,0]}}}""", GsonUtils.toJson(answer))
    }

    @Test
    fun interactActionSheetAnswersTheTappedRowOrCancel() {
        val answers = ArrayList<String>()
        YzwRouter.dispatcherRouter("interact/showActionSheet", """{"itemList":["拍照","相册"]}""") { answers += GsonUtils.toJson(it) }
        shadowOf(Looper.getMainLooper()).idle()
        // The sheet's ListView is the first child of the content view's first child. Clicking
        // position 1 picks the second item.
        val rows = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        (rows.getChildAt(0) as ListView).performItemClick(null, 1, 1)
        // The second sheet is cancelled instead of tapped. Both answers land in answers in call
        // order.
        YzwRouter.dispatcherRouter("interact/showActionSheet", """{"itemList":["拍照"]}""") { answers += GsonUtils.toJson(it) }
        ShadowDialog.getLatestDialog().cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("""{"type":"success","res":{"tapIndex":1.0}}""", """{"type":"fail","res":{"errMsg":"取消"}}"""), answers)
    }

    @Test
    fun interactLoadingShownTwiceGoesWithOneHide() {
        // Two shows followed by a single hide leave no dialog showing.
        call("interact/showLoading", """{"title":"加载中"}""")
        call("interact/showLoading", "{}")
        assertEquals("""{"type":"success","res":{"msg":"调用成功"}}""", call("interact/hideLoading", "{}"))
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
    }

    @Test
    fun pageCallWebViewReachesOtherPagesAndAnswers() {
        var posted: WebViewEvent? = null
        val subscription = EventBus.getDefault().toObservable(WebViewEvent::class.java).subscribe { posted = it }
        assertEquals("""{"type":"success","res":{"msg":"调用成功"}}""", call("page/callWebView", """{"isCallCurrent":false,"name":"n"}"""))
        subscription.dispose()
        assertTrue(posted != null)
        // With only the plain activity open, isCallCurrent true has no current page to call, so it
        // answers fail.
        assertEquals("""{"type":"fail","res":{"errMsg":"调用失败"}}""", call("page/callWebView", """{"isCallCurrent":true}"""))
    }

    @Test
    fun phoneDialsTheNumber() {
        assertEquals("""{"type":"success","res":{"msg":"调用成功"}}""", call("phone/makePhoneCall", """{"phoneNumber":"10086"}"""))
        val dial = shadowOf(app).nextStartedActivity
        // ACTION_DIAL with a tel: URI opens the dialer with the number rather than placing the
        // call.
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:10086", dial.dataString)
    }

    @Test
    fun routerNavigateToOpensTheWebContainerAndBackClosesIt() {
        // The route opens ContainerActivity hosting WebAndToolbarFragment. The route is passed as
        // a YzwRouterInfo under bundle_yzw_router, and its url is what getBaseUrl builds from the
        // page path.
        assertEquals("""{"type":"success","res":{"eventChannel":{}}}""", call("router/navigateTo", """{"url":"pages/notice/index"}"""))
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(ContainerActivity::class.java.name, opened.component!!.className)
        assertEquals(WebAndToolbarFragment::class.java.canonicalName, opened.getStringExtra("fragment"))
        val info = opened.getBundleExtra("bundle")!!.getParcelable<YzwRouterInfo>("bundle_yzw_router")!!
        assertEquals(RouterFragmentFactory.getBaseUrl("pages/notice/index"), info.url)

        assertEquals("""{"type":"success","res":{"msg":"调用成功"}}""", call("router/navigateBack", """{"delta":1}"""))
        // delta 1 finishes the activity built in setUp.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun naviBarAndRefreshReachTheOpenedWebPage() {
        call("router/navigateTo", """{"url":"pages/notice/index"}""")
        // The container is built from the started intent, giving setNavigationBarTitle and
        // stopPullDownRefresh an open page to act on.
        val container = Robolectric.buildActivity(ContainerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("""{"type":"success","res":{"msg":"调用成功"}}""", call("naviBar/setNavigationBarTitle", """{"title":"通知"}"""))
        assertEquals("通知", container.findViewById<TextView>(R.id.tv_toolbar_title).text.toString())
        assertEquals("""{"type":"success","res":{"msg":"调用成功"}}""", call("refresh/stopPullDownRefresh", "{}"))
    }

    @Test
    fun systemInfoAnswersTheFieldsThePageReads() {
        val info = call("system/getSystemInfo", "{}")
        // Each listed field only has to be present. platform is checked by its value, and the
        // heights by a leading digit.
        for (field in listOf("brand", "model", "pixelRatio", "screenWidth", "windowWidth", "statusBarHeight", "environment", "baseUrl", "sessionId")) {
            assertTrue("$field in $info", info.contains(""""$field":"""))
        }
        assertTrue(info, info.contains(""""platform":"Android""""))
        assertTrue(info, Regex(""""windowHeight":\d""").containsMatchIn(info))
        assertTrue(info, Regex(""""safeArea":\{[^}]*"height":\d""").containsMatchIn(info))
        // canIUse is sync. It answers true for a registered host/method and false for an unknown
        // one.
        assertEquals("""{"type":"success","res":true}""", YzwRouter.dispatcherRouter("system/canIUse", """{"targetApi":"dataCache/getStorage"}"""))
        assertEquals("""{"type":"success","res":false}""", YzwRouter.dispatcherRouter("system/canIUse", """{"targetApi":"nosuch/call"}"""))
    }

    @Test
    fun missingOrBadParametersGetErrorAnswers() {
        // The failure answers use either msg or errMsg depending on the module, so each expected
        // string is matched exactly.
        assertEquals("""{"type":"fail","res":{"msg":"path为空"}}""", call("file/getFileRealPath", "{}"))
        assertEquals("""{"type":"fail","res":{"msg":"文本为空"}}""", call("interact/showToast", "{}"))
        assertEquals("""{"type":"fail","res":{"errMsg":"no type with 3"}}""", call("interact/showAttendanceErrModal", """{"type":3}"""))
        assertEquals("""{"type":"fail","res":{"errMsg":"no mode with it's"}}""", call("interact/showPicker", """{"mode":"it's"}"""))
        assertEquals("""{"type":"fail","res":{"msg":"参数不正确"}}""", call("image/getImageInfo", "{}"))
        assertEquals("""{"type":"fail","res":{"msg":"调用成功"}}""", call("vibrate/vibrateShort", """{"type":"strong"}"""))
        assertEquals("""{"type":"fail","res":{"errMsg":"调用失败"}}""", call("page/showView", "{}"))
        // Unlike in naviBarAndRefreshReachTheOpenedWebPage, no web container is open here, so page
        // and refresh calls answer fail.
        assertEquals("""{"type":"fail","res":{"errMsg":"调用失败"}}""", call("refresh/stopPullDownRefresh", "{}"))
        assertEquals("""{"type":"fail","res":{"errMsg":"调用失败"}}""", call("router/switchTab", """{"url":"pages/home"}"""))
        assertEquals("""{"type":"fail","res":{"errMsg":"调用失败"}}""", call("tabBar/setTabBarBadge", """{"index":1,"text":"3"}"""))
        // system/log and upload/upload each fail with a different errMsg, so the two failure paths
        // can be told apart.
        assertEquals("""{"type":"fail","res":{"errMsg":"调用目标失败"}}""", call("system/log", "{}"))
        assertEquals("""{"type":"fail","res":{"errMsg":"未发现方法"}}""", call("upload/upload", "{}"))
    }
}
