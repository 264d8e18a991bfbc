/*
 * Drives offline attendance upload end to end against StandInServer. setUp points the app at that
 * server, runs StartSetup's config step, puts an in-memory Room database in YzwDatabase.holder and
 * logs the demo worker in. One test stores two offline punches, opens the upload screen, starts
 * the upload and follows the failure link through the message list into the failed-record screen.
 * The other test sends 21 refused uploads and checks that the message list loads past its first
 * page. The helpers open activities, pump the main looper while polling, collect visible text and
 * lay out RecyclerView rows.
 */
package cn.solbedor.laborxmajor.attendance.upload

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.StartSetup
import cn.solbedor.laborxmajor.app.AppApplication
import cn.solbedor.laborxmajor.database.YzwDatabase
import cn.solbedor.laborxmajor.entity.AttendanceGroupInfo
import cn.solbedor.laborxmajor.entity.AttendanceRequest
import cn.solbedor.laborxmajor.entity.ReportLog
import cn.solbedor.laborxmajor.network.OfflineApiManager
import cn.solbedor.laborxmajor.ui.message.MessageListActivity
import cn.solbedor.laborxmajor.ui.splash.YzwLauncherActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import server.StandInServer
import unnamed.ApiClient
import unnamed.AppEnvironment
import unnamed.AppFilePaths
import unnamed.PreferenceStore

/** Offline records go up to the server, refused ones reach the failed list; messages page. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.umeng"])
class UploadRecordTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Holds every controller built by open, so closeScreens can destroy them newest first.
     */
    private val opened = ArrayList<ActivityController<*>>()

    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).also { opened += it }.setup().get()

    @After
    fun closeScreens() = opened.reversed().forEach { it.destroy() }

    @Before
    fun setUp() {
        AppEnvironment.serverBaseUrl = StandInServer.start()
        // The order matters. The server URL must be set before login posts to it, and
        // SP_GOT_THIRD_AUTH must be true with DID_SETUP_CONFIG false, or beforeLauncher returns
        // without doing anything.
        PreferenceStore.getInstance().put("SP_GOT_THIRD_AUTH", true)
        YzwLauncherActivity.DID_SETUP_CONFIG = false
        StartSetup.beforeLauncher()
        // The database starts empty in each test and allows main-thread queries, so the test's
        // direct DAO calls and the app's own reads hit the same tables.
        YzwDatabase.holder.set(Room.inMemoryDatabaseBuilder(app, YzwDatabase::class.java).allowMainThreadQueries().build())
        StartSetup.logInDemoWorker()
    }

    /**
     * Polls up to seconds*40 times, idling the main looper before each check and sleeping 25 ms
     * after a miss. With the default 10 that is 400 tries, and an AssertionError is thrown if done
     * never turns true.
     */
    private fun waitFor(seconds: Int = 10, done: () -> Boolean) {
        repeat(seconds * 40) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    /**
     * Walks the view tree depth first and keeps only the text of TextViews that are shown, so text
     * under a hidden ancestor is left out.
     */
    private fun texts(v: View): List<String> = if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.takeIf { it.isShown }?.text?.toString())

    /**
     * Takes the next intent the app started, checks that it targets cls, and builds the activity
     * from that intent so its extras reach the new screen.
     */
    private fun <T : Activity> next(cls: Class<T>): T {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return open(cls, intent)
    }

    /**
     * single() fails unless the text holds exactly one ClickableSpan, whose onClick is then called
     * with the view.
     */
    private fun tapLink(v: TextView) = (v.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(v) }

    /**
     * A RecyclerView has no item children until it is laid out. Measuring it and laying it out
     * 100000 px tall gives every item room to be bound as a child.
     */
    private fun rows(a: Activity) = a.findViewById<RecyclerView>(R.id.recycler_view).let { rv ->
        rv.measure(0, 0); rv.layout(0, 0, 1080, 100000); (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    @Test
    fun offlinePunchesAreUploadedAndTheRefusedOneShowsInTheFailedList() {
        // The attendance group ag1 that both punches name, placed in group g1.
        YzwDatabase.get().attendanceGroupDao.insertAttendanceGroup(AttendanceGroupInfo("ag1", "02", "00", "00", null, null,
            null, null, "00", null, "Day shift", null, null, "00", null, null, null, "23:59", null, "00:00", null, "00", "01",
            null, null, null, null, null, null).apply { groupId = "g1" })
        PreferenceStore.getInstance().put("hasCacheOfflineData", true)
        // The file name p.jpg matches the last segment of the image URL given to both punches, and
        // the image is a 4 by 4 JPEG.
        File(AppFilePaths.getInternalAppFilesPath(), "yzwPic/p.jpg").apply { parentFile!!.mkdirs() }.outputStream().use {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        for ((type, lat) in listOf("00" to 30.21, "01" to 30.5)) { // on site, then far outside the fence
            var done = false
            // The callback sets done, so each punch is stored before the next one is made.
            OfflineApiManager.workAttendance(AttendanceRequest(null, null, type, "ag1", "yzwfile://files.example/cdn/p.jpg",
                "w1", ReportLog(null, lat, 120.21, "w1"), 0L, "")) { done = true }
            waitFor { done }
        }
        val screen = open(UploadRecordActivity::class.java)
        // UploadRecordController's recordListSize reaches 2 once the screen has loaded both stored
        // punches.
        waitFor { UploadRecordController.recordListSize == 2 }
        assertTrue(texts(screen.window.decorView).toString(), texts(screen.window.decorView).any { it.startsWith("您当前尚有2条") })
        tapLink(screen.findViewById(R.id.tv_record_tips))
        val pending = next(UploadRecordListActivity::class.java)
        waitFor { rows(pending).size == 3 } // the header and the two records

        AppApplication.networkConnected = true // online: the app's probe of a public host fails on this machine
        screen.findViewById<View>(R.id.tv_upload_now).performClick()
        // Allows 30 seconds. Both conditions must hold, so a count read in the middle of an upload
        // is not taken as the end.
        waitFor(30) { !UploadRecordController.isUploading && UploadRecordController.recordListSize == 0 }
        assertTrue(YzwDatabase.get().attendanceRecordDao.getAttendanceUnUploadRecordList().isEmpty())
        val failed = screen.findViewById<TextView>(R.id.tv_failed_tips)
        // One of the two punches was refused, and the failed tip reports that single failure.
        assertTrue(failed.isShown && failed.text.startsWith("1条考勤记录上报失败"))

        tapLink(failed)
        val messages = next(MessageListActivity::class.java)
        waitFor { rows(messages).isNotEmpty() }
        // The row is found by its visible text rather than by position.
        rows(messages).first { "离线考勤上报失败" in texts(it) }.findViewById<View>(R.id.sl_root).performClick()
        val list = next(cn.solbedor.laborxmajor.ui.message.UploadFailedActivity::class.java)
        // Two rows: the header and the one refused record, whose reason is read from the second
        // row.
        waitFor { rows(list).size == 2 }
        assertTrue(texts(rows(list)[1]).toString(), "原因：不在考勤范围内" in texts(rows(list)[1]))
    }

    @Test
    fun messageListLoadsTheNextPage() {
        repeat(21) { // each refused upload leaves the worker a message
            runBlocking { ApiClient.postJson<Any>("v2/worker/uploadOfflineAttendanceRecords", params = mapOf("voList" to
                listOf(mapOf("groupAttendanceId" to "none", "latValue" to 0, "lngValue" to 0, "workerId" to "w1")))) }
        }
        val screen = open(MessageListActivity::class.java)
        val adapter = screen.findViewById<RecyclerView>(R.id.recycler_view).adapter!!
        // The first page stops at 20 items. With 21 refused uploads, the extra load must add at
        // least one more.
        waitFor { adapter.itemCount == 20 }
        screen.findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoLoadMore()
        waitFor { adapter.itemCount > 20 }
    }
}
