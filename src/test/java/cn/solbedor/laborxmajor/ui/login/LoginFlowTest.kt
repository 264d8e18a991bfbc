package cn.solbedor.laborxmajor.ui.login

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.event.WXEvent
import cn.solbedor.laborxmajor.ui.bindPhone.BindPhoneActivity
import cn.solbedor.laborxmajor.ui.view.dialog.BindPhoneRepetitionDialog
import cn.solbedor.laborxmajor.ui.view.dialog.ProjectSyncDialog
import cn.solbedor.laborxmajor.wxapi.WXEntryViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.StandInServer
import unnamed.AesUtils
import unnamed.AppEnvironment
import unnamed.EventBus
import unnamed.PreferenceStore

/**
 * Login (test account, SMS code, WeChat) and phone binding, from LoginActivity against the stand-in
 * server. HomeActivity is named by its class name only.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.tencent.mm"]) // WeChat's jar, made for Android, fails the JVM verifier
class LoginFlowTest {
    @Before
    fun setUp() {
        AppEnvironment.serverBaseUrl = StandInServer.start()
    }

    @Test
    fun wrongPasswordShowsTheServersMessage_rightOneOpensHome() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        click(login, R.id.iv_protocol)
        click(login, R.id.tv_switch)
        // The screen's built-in test account: its password is not the one the server holds.
        type(login, R.id.et_phone, "13800000000")
        type(login, R.id.et_code, "<VERIFY_CODE>")
        click(login, R.id.btn_login)
        waitUntil { ShadowToast.getTextOfLatestToast() == "账号或密码错误" }
        assertNull(shadowOf(login).peekNextStartedActivity())

        ViewModelProvider(login)[WXEntryViewModel::class.java].loginWithActPwd("demo_account", "demo-pass")
        assertOpensHome(login)
        assertTrue(AesUtils.stringDecryptBase64AES(PreferenceStore.getInstance().getString("sp_session_id")).isNotEmpty())
    }

    @Test
    fun smsCodeLogin() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        click(login, R.id.iv_protocol)
        click(login, R.id.tv_switch)
        type(login, R.id.et_phone, "13900000002")
        click(login, R.id.tv_get_code)
        waitUntil { ShadowToast.getTextOfLatestToast() == "验证码发送成功" }
        assertEquals(View.GONE, login.findViewById<View>(R.id.tv_get_code).visibility)
        assertEquals("60", login.findViewById<TextView>(R.id.tv_count_down).text.toString())

        type(login, R.id.et_code, smsCode("13900000002"))
        click(login, R.id.btn_login)
        assertOpensHome(login)
    }

    @Test
    fun wechatAccountTakesOverAPhoneBoundElsewhere() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        click(login, R.id.iv_protocol)
        click(login, R.id.ll_login)
        // WeChat's SDK finds no WeChat app on this device.
        waitUntil { ShadowToast.getTextOfLatestToast() == "没有安装微信" }
        // What WXEntryActivity posts for WeChat's auth code; this WeChat account is new and has no phone.
        EventBus.getDefault().post(WXEvent("wx-new-worker"))
        // One-key login is not available here, so the SMS bind page opens.
        val bindIntent = waitForStarted(login)
        assertEquals(BindPhoneActivity::class.java.name, bindIntent.component!!.className)
        val bind = Robolectric.buildActivity(BindPhoneActivity::class.java, bindIntent).setup().get()
        type(bind, R.id.phone_edit, "13900000002")
        click(bind, R.id.get_code_button)
        waitUntil { ShadowToast.getTextOfLatestToast() == "短信已发送" }
        type(bind, R.id.code_edit, smsCode("13900000002"))
        click(bind, R.id.confirm_button)

        // 4412: the number belongs to another account, shown by name; the user keeps that account.
        val repeat = waitForDialog(BindPhoneRepetitionDialog::class.java)
        assertEquals("李四", repeat.findViewById<TextView>(R.id.tv_name).text.toString())
        repeat.findViewById<View>(R.id.mb_useThis).performClick()
        // That account's project count (a JSON number) shows the sync dialog.
        val sync = waitForDialog(ProjectSyncDialog::class.java)
        assertTrue(sync.findViewById<TextView>(R.id.tv_message).text.contains("同步1个项目"))
        sync.findViewById<View>(R.id.btn_confirm).performClick()
        waitUntil { bind.isFinishing }
        assertOpensHome(login)
    }

    private fun assertOpensHome(login: Activity) {
        val home = waitForStarted(login)
        assertEquals("cn.solbedor.laborxmajor.ui.main.HomeActivity", home.component!!.className)
        assertTrue(home.getBooleanExtra("fromLogin", false))
        assertTrue(login.isFinishing)
    }

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun type(activity: Activity, id: Int, text: String) =
        activity.findViewById<EditText>(id).setText(text)

    /** The code the server sent (its answer came before the toast that the callers wait for). */
    private fun smsCode(phone: String) = StandInServer.running().sentCode(phone)!!

    private fun waitForStarted(activity: Activity): Intent {
        var started: Intent? = null
        waitUntil { started = shadowOf(activity).nextStartedActivity; started != null }
        return started!!
    }

    private fun <T : Dialog> waitForDialog(type: Class<T>): T {
        waitUntil { type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing }
        return type.cast(ShadowDialog.getLatestDialog())!!
    }

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
