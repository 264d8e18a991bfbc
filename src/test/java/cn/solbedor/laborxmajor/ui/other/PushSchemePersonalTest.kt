/*
 * Runs the app under Robolectric against a local server that is started once per class, with a
 * fresh in-memory Room database and a demo worker logged in before each test. Two tests first run
 * the launcher's start path through started(). They then deliver a route either by tapping a local
 * push notification or by firing a VIEW intent with the app's scheme. Through AppSession they
 * check which activities started, in order, and which route URL the top one carries. The other two
 * tests build the personal-centre page from its router URL inside a bare AppCompatActivity and
 * read four of its text views, once online and once offline from a cached database row.
 */
package cn.solbedor.laborxmajor.ui.other

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.room.Room
import cn.solbedor.laborxmajor.AppSession
import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.StartSetup
import cn.solbedor.laborxmajor.app.AppApplication
import cn.solbedor.laborxmajor.database.YzwDatabase
import cn.solbedor.laborxmajor.entity.WorkInfo
import cn.solbedor.laborxmajor.entity.YzwRouterInfo
import cn.solbedor.laborxmajor.ui.splash.YzwLauncherActivity
import com.blankj.utilcode.util.GsonUtils
import com.tencent.android.tpush.XGLocalMessage
import com.tencent.android.tpush.XGPushManager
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
import org.robolectric.annotation.Config
import server.StandInServer
import java.io.File
import unnamed.AppEnvironment
import unnamed.PreferenceStore
import unnamed.RouterFragmentFactory

/** A tapped push and a scheme link route through home; the personal centre shows the server's worker. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.umeng"])
class PushSchemePersonalTest {
    companion object {
        @BeforeClass @JvmStatic
        fun server() {
            // The server starts once for the whole class. Its base and websocket URLs go into
            // AppEnvironment before any test builds a request, so every test talks to the same
            // server.
            AppEnvironment.serverBaseUrl = StandInServer.start()
            AppEnvironment.serverSocketUrl = StandInServer.running().wsUrl()
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * AppSession records the started activities in order and exposes the top one; this lambda only
     * prints its log lines.
     */
    private val session = AppSession({ println(it) })

    @Before
    fun setUp() {
        // Each test gets a new in-memory database, so rows inserted by one test, such as the
        // cached worker, never reach the next. Main-thread queries are allowed because Robolectric
        // runs the code on the test thread.
        YzwDatabase.holder.set(Room.inMemoryDatabaseBuilder(app, YzwDatabase::class.java).allowMainThreadQueries().build())
        StartSetup.logInDemoWorker()
    }

    /** The app's start, behind its signature check, as the launcher runs it before home. */
    private fun started() {
        // Marks the agreement as accepted so the start does not stop at the agreement screen.
        // Clearing the setup flag makes beforeLauncher run its setup again in this process.
        PreferenceStore.getInstance().put("SP_GOT_THIRD_AUTH", true)
        YzwLauncherActivity.DID_SETUP_CONFIG = false
        StartSetup.beforeLauncher()
    }

    /**
     * Reads the router info that home passed on in the "bundle" extra of the top activity. The
     * result is null if the bundle or the parcelable is absent, and the call throws if no activity
     * is on top.
     */
    private fun shownRoute(): String? =
        session.top!!.intent.getBundleExtra("bundle")?.getParcelable<YzwRouterInfo>("bundle_yzw_router")?.url

    @Test
    fun tappedPushOpensHomeAndTheRoutedPage() {
        started()
        XGPushManager.addLocalNotification(app, XGLocalMessage().apply {
            title = "T"
            // customContent mirrors a push payload: "api" names the router call and "params"
            // carries the target page as a JSON string.
            customContent = mapOf("api" to "router/navigateTo", "params" to """{"url":"/user_center/payroll"}""")
        })
        session.settle()
        val manager = app.getSystemService(NotificationManager::class.java)
        // single() fails the test unless exactly one notification was posted; sending its content
        // intent plays the user's tap.
        shadowOf(manager).allNotifications.single().contentIntent.send()
        session.settle()

        assertEquals(listOf("HomeActivity", "ContainerActivity"), session.started)
        // Route URLs are full web URLs, so only the hash-fragment ending is compared.
        assertTrue(shownRoute()!!.endsWith("#/user_center/payroll"))
    }

    @Test
    fun schemeLinkOpensHomeWithTheLink() {
        started()
        app.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("laborxmajor://user_center/payroll")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        session.settle()

        // The scheme link is first handled by SchemaUrlActivity, then home starts, and home then
        // opens the container for the route.
        assertEquals(listOf("SchemaUrlActivity", "HomeActivity", "ContainerActivity"), session.started)
        assertTrue(shownRoute()!!.endsWith("#/user_center/payroll"))
    }

    @Test
    fun personalCentreShowsTheWorkerFromTheServer() {
        AppApplication.networkConnected = true
        // The expected values are, in order, the name, the masked mobile, the emergency-contact
        // text and the medical-report text as personalCentreShown reads them.
        assertEquals(listOf("demo_account", "139****0001", "已设置1个", "已上传"), personalCentreShown())
    }

    @Test
    fun offlinePersonalCentreShowsTheCachedWorkerWithoutAHeadPicture() {
        AppApplication.networkConnected = false
        // The cached work code is set to the same value as the workerCode of the row inserted
        // below.
        PreferenceStore.getInstance("sp_cache_data").put("workCode", "C1")
        YzwDatabase.get().getWorkerDao().insertWorker(GsonUtils.fromJson("""{"id":"w1","name":"n","phoneStatus":"1","qrCodeUrl":"",
            "userName":"cached_worker","verbStatus":"1","workerCode":"C1","isUploadIdCard":"0","userId":"u1","headImg":"head.png"}""", WorkInfo::class.java))
        // The pictures folder holds a file, but not the head.png that the cached row names.
        File(app.filesDir, "yzwPic/other.png").apply { parentFile!!.mkdirs(); writeText("x") }
        assertEquals("cached_worker", personalCentreShown()[0])
    }

    private fun personalCentreShown(): List<String> {
        // The page home shows as its fourth tab.
        val page = RouterFragmentFactory.createFragment(YzwRouterInfo("yzwnative://app.example/dist/#/user_center", false))
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // Gives the page half a second for its requests and database reads to land before the
        // views are read.
        session.perform("wait 500")

        val shown = { id: Int -> page.requireView().findViewById<TextView>(id).text.toString() }
        return listOf(shown(R.id.tv_name), shown(R.id.tv_mobile), shown(R.id.tv_emergency), shown(R.id.tv_medical_report))
    }
}
