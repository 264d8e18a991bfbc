package cn.solbedor.laborxmajor.ui.main

import android.app.Activity
import android.app.Dialog
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.ContextWrapper
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import androidx.room.Room
import cn.solbedor.laborxmajor.AppSession
import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.StartSetup
import cn.solbedor.laborxmajor.database.YzwDatabase
import cn.solbedor.laborxmajor.ui.splash.YzwLauncherActivity
import cn.solbedor.laborxmajor.ui.view.BottomTabView
import java.io.File
import java.time.Duration
import java.util.Date
import java.util.SimpleTimeZone
import java.util.TimeZone
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.StandInServer
import unnamed.AesUtils
import unnamed.ApiClient
import unnamed.AppEnvironment
import unnamed.AppFilePaths
import unnamed.HomeModel
import unnamed.PreferenceStore

/** The home screen's session gate and tabs, the attendance cache, to-do notices, the app update. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.umeng"])
class HomeTest {
    companion object {
        @BeforeClass @JvmStatic
        fun server() {
            AppEnvironment.serverBaseUrl = StandInServer.start()
            AppEnvironment.serverSocketUrl = StandInServer.running().wsUrl()
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        PreferenceStore.getInstance().put("SP_GOT_THIRD_AUTH", true)
        YzwLauncherActivity.DID_SETUP_CONFIG = false
        StartSetup.beforeLauncher()
        YzwDatabase.holder.set(
            Room.inMemoryDatabaseBuilder(app, YzwDatabase::class.java).allowMainThreadQueries().build()
        )
    }

    /** Home screens of a test; destroyed after it, so their bus subscriptions do not reach the next test. */
    private val homes = ArrayList<ActivityController<HomeActivity>>()
    private val services = ArrayList<ServiceController<Service>>()

    /** The device the app runs on (room for downloads, the manifest's providers). */
    private val device = AppSession({ println(it) })

    private fun home() = Robolectric.buildActivity(HomeActivity::class.java).also { homes.add(it) }.setup().get()

    private val zone = TimeZone.getDefault()

    @After
    fun tearDown() {
        homes.forEach { it.destroy() }
        services.forEach { it.destroy() }
        TimeZone.setDefault(zone)
    }

    /** Runs the main looper until [done] holds (background requests answer in between). */
    private fun waitFor(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    private fun tabs(home: HomeActivity): List<BottomTabView> {
        val bar = home.findViewById<android.widget.LinearLayout>(R.id.ll_bottom_tab)
        return (0 until bar.childCount).map { bar.getChildAt(it) as BottomTabView }
    }

    private fun shown(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    @Test
    fun gateSendsALoggedOutUserToLogin() {
        PreferenceStore.getInstance().put("SPActivityIndexStatus_140", "login")
        val home = home()

        assertTrue(home.isFinishing)
        assertEquals(YzwLauncherActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(tabs(home).isEmpty())
    }

    @Test
    fun gateSendsAUserWhoseSessionTheServerEndedToLogin() {
        PreferenceStore.getInstance().put("SPActivityIndexStatus_140", "login")
        PreferenceStore.getInstance().put("sp_session_id", AesUtils.stringEncryptAES2Base64("ended"))
        val home = home()

        waitFor { home.isFinishing }
        assertTrue(tabs(home).isEmpty())
    }

    @Test
    fun gateOpensTheTabsForALoggedInUserAndTheDiscoveryTabFollowsTheServer() {
        StartSetup.logInDemoWorker()
        val home = home()

        waitFor { tabs(home).size == 4 && tabs(home)[2].visibility == View.VISIBLE }
        assertEquals(listOf("考勤", "消息", "发现", "个人中心"), tabs(home).map { it.params.title })
        assertTrue(PreferenceStore.getInstance("sp_cache_data").getBoolean("videoTabShow", false))
        waitFor { PreferenceStore.getInstance().getString("SP_PRIVACY_VERSION", "0") == "3" } // the server's privacy version

        // Turning the screen rebuilds it, its hidden Flutter page included.
        homes.last().recreate()
        waitFor { tabs(homes.last().get()).size == 4 }
    }

    @Test
    fun refreshPutsTheServersCacheIntoRoomMarksOfflineReadyAndTheShiftIsReminded() {
        StartSetup.logInDemoWorker()
        // a zone where it is now 07:50, ten minutes before the seed's day shift (08:00)
        val day = 86_400_000L
        TimeZone.setDefault(SimpleTimeZone((((7 * 60 + 50) * 60_000L - Date().time % day + day + day / 2) % day - day / 2).toInt(), "shift"))
        home() // refreshes the cache and registers the clock reminders of the current group

        waitFor { PreferenceStore.getInstance().getBoolean("hasCacheOfflineData", false) }
        val db = YzwDatabase.get()
        assertEquals("张三", db.getWorkerDao().getWorkerInfoWithID("w1")!!.name)
        assertTrue(db.getAttendanceGroupDao().lastJoinedAttendanceGroup != null)
        // the reminder timer ticks each minute
        val notices = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
            notices.allNotifications.any { it.extras.getCharSequence(Notification.EXTRA_TITLE) == "打卡提醒" }
        }
    }

    @Test
    fun todoNoticeShowsAndItsConfirmReportsTheOperation() {
        StartSetup.logInDemoWorker()
        val top = Robolectric.buildActivity(Activity::class.java).setup().get()
        val model = HomeViewModel(app, HomeModel())
        // checkTodoList adds the notice on the main thread: it runs in the model's scope while the looper turns.
        model.viewModelScope.launch { model.checkTodoList() }
        waitFor { top.window.decorView.findViewById<TextView>(R.id.tv_desc) != null }

        val bar = top.window.decorView.findViewById<TextView>(R.id.tv_desc)
        assertEquals("您有新的待办处理，请及时处理", bar.text.toString())
        top.window.decorView.findViewById<View>(R.id.tv_action).performClick()

        waitFor { runBlocking { ApiClient.get<cn.solbedor.laborxmajor.entity.HttpListResult<Any>>("sys/getAppSysFloatMessage") }!!.list.isNullOrEmpty() }
    }

    @Test
    fun updateDialogShowsOnceAndDownloadsThePackageFromTheServer() {
        StartSetup.logInDemoWorker()
        // A release build checks for a new version when the tabs open (the server offers 1.2.21).
        val home = home()
        // The OS runs the services that home starts; none of them checks again.
        for (intent in generateSequence { shadowOf(app).nextStartedService }) {
            @Suppress("UNCHECKED_CAST")
            services += Robolectric.buildService(Class.forName(intent.component!!.className) as Class<Service>, intent).create().startCommand(0, 1)
        }
        // Home's own update dialogs (screens that earlier test classes left open hear the same answer).
        val updates = { ShadowDialog.getShownDialogs().filter { (it.context as? ContextWrapper)?.baseContext === home && it.isShowing && it.findViewById<View>(R.id.tv_positive) != null } }
        waitFor { updates().isNotEmpty() }
        repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }
        assertEquals(1, updates().size)
        updates()[0].findViewById<View>(R.id.tv_positive).performClick()

        // Once the package is down, the installer is asked to open it.
        waitFor { generateSequence { shadowOf(app).nextStartedActivity }.any { it.type == "application/vnd.android.package-archive" } }
        assertTrue(File(AppFilePaths.getInternalAppFilesPath(), "yzwTemp").listFiles()!!.any { it.length() > 0 })
    }

    @Test
    fun startAsksTheFaceEngineForActivationAndStoresTheRefusal() {
        StartSetup.logInDemoWorker()
        home()

        // The stand-in's licence server refuses: the offline camera reads "not activated".
        waitFor { !PreferenceStore.getInstance().getBoolean("activeEngine", true) }
    }
}
