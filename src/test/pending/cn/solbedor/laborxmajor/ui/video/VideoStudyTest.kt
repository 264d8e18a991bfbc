package cn.solbedor.laborxmajor.ui.video

import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cn.solbedor.base.extension.launchWithExceptionCatch
import cn.solbedor.laborxmajor.entity.VideoInfo
import cn.solbedor.laborxmajor.ui.view.dialog.RedPacketResult
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.view.View
import android.widget.TextView
import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.ui.view.dialog.RedPacketReceiveDialog
import server.StandInServer
import unnamed.ApiClient
import unnamed.AppEnvironment
import java.io.File
import java.util.Base64
import kotlinx.coroutines.runBlocking

/**
 * Safety-education videos against the stand-in server, as worker 张三 (demo_account): video 101 of
 * study task 201 (60 s to study, one red packet of 10 yuan for three workers).
 *
 * Waits here until ApiClient, LoginManager, AppApplication, YzwDialogProvider, the router
 * (YzwRouter, its aliases, RouterFragmentFactory, Model_router) and PermissionManager are in the
 * build (issues 6b, 8, 9); it passed against throwaway stand-ins of those.
 */
@RunWith(RobolectricTestRunner::class)
class VideoStudyTest {
    private lateinit var vm: VideoViewModel

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.nanoTime() + 10_000_000_000L
        while (!done()) {
            assertTrue("timed out: $what", System.nanoTime() < end)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Before
    fun logIn() {
        AppEnvironment.serverBaseUrl = StandInServer.start()
        runBlocking {
            ApiClient.apiService.postJson(ApiClient.getBaseUrl() + "sys/loginTestAccount", emptyMap(),
                """{"name":"demo_account","pw":"demo-pass"}""".toRequestBody("application/json".toMediaType()))
        }
        vm = VideoViewModel(RuntimeEnvironment.getApplication())
        vm.setWorkerId("w1")
    }

    /** Video 101 as the project's study list has it, studied or not. */
    private fun taskVideo(): VideoInfo {
        vm.videoListLiveData.value = null
        vm.getLevel3VideoList("p1", "w1", 1, 10)
        waitFor("task list") { vm.videoListLiveData.value != null }
        return vm.videoListLiveData.value!!.first { it.id == "101" }
    }

    private fun watchedSeconds(): Long? {
        vm.videoListLiveData.value = null
        vm.getRecommendVideoList(1, 10)
        waitFor("video list") { vm.videoListLiveData.value != null }
        return vm.videoListLiveData.value!!.first { it.id == "101" }.videoWatchDurationStartPoint
    }

    /** Opens video 101 as a document page and reads it past its (one-second) plan. */
    private fun studyOnPage(showRedPacket: Boolean): VideoPageFragment {
        val page = VideoPageFragment().apply {
            // Read as a document with a one-second plan (the reading time is wall-clock time).
            videoInfo = taskVideo().copy(fileType = "document", planFinishSecond = 1)
            workerId = "w1"
            this.showRedPacket = showRedPacket
            videoListFragment = VideoListFragment().apply { needRecordWatchVideo = true }
        }
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        page.toggleDocument()
        LocalBroadcastManager.getInstance(host.get()).sendBroadcast(Intent("FILE_DID_DOWNLOAD"))
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(1100)
        host.pause().resume()
        return page
    }

    @Test
    fun documentStudyIsReportedAndCompletesTheTask() {
        val before = watchedSeconds()!!
        vm.recordWatchVideo("101", 60, "201")
        waitFor("watch time") { watchedSeconds()!! >= before + 60 }
        val page = studyOnPage(showRedPacket = false)

        waitFor("watch report") { watchedSeconds()!! >= before + 61 }
        vm.videoListLiveData.value = null
        vm.getTaskVideoList(1, 10)
        waitFor("task list") { vm.videoListLiveData.value != null }
        assertTrue(vm.videoListLiveData.value!!.none { it.id == "101" })
        assertEquals("01", page.videoInfo.studyStatus)
    }

    @Test
    fun redPacketOfAStudiedVideoIsGrabbedOnce() {
        vm.recordWatchVideo("101", 60, "201")
        waitFor("watch time") { watchedSeconds()!! >= 60 }
        studyOnPage(showRedPacket = true)
        waitFor("red packet dialog") { (ShadowDialog.getLatestDialog() as? RedPacketReceiveDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as RedPacketReceiveDialog
        dialog.findViewById<View>(R.id.iv_open).performClick()
        waitFor("result") { dialog.findViewById<TextView>(R.id.tv_message) != null }
        assertEquals("3.33", dialog.findViewById<TextView>(R.id.tv_message).text.toString())
        assertEquals("收下红包", dialog.findViewById<TextView>(R.id.btn_action).text.toString())
        dialog.findViewById<View>(R.id.btn_action).performClick()
        assertFalse(dialog.isShowing)

        // Studying it again shows no second packet: the server says this worker has taken it.
        val received = mutableListOf<Boolean>()
        vm.hasReceiveRedPacketLiveData.observeForever { received.add(it) }
        studyOnPage(showRedPacket = true)
        vm.viewModelScope.launchWithExceptionCatch { vm.fetchRedPacketFlag("101", "201") }
        waitFor("flag") { received.isNotEmpty() }
        assertTrue(received[0])
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is RedPacketReceiveDialog })
    }

    @Test
    fun faceSignInKeepsItsTokenAndIsNotAskedAgain() {
        VideoViewModel.token = null
        var asked = 0
        vm.needFaceSignLiveData.observeForever { asked++ }
        vm.checkNeedFaceSign()
        waitFor("asked") { asked == 1 }

        val face = File(RuntimeEnvironment.getApplication().cacheDir, "face.png")
        face.writeBytes(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGM4oaEBRAwQCgAhLgRhHuBtwgAAAABJRU5ErkJggg=="))
        var signed = false
        vm.faceSign(face, success = { signed = true }, failure = { throw AssertionError(it) })
        waitFor("signed") { signed }
        assertNotNull(VideoViewModel.token)

        vm.checkNeedFaceSign()
        val end = System.nanoTime() + 1_000_000_000L
        while (System.nanoTime() < end) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(1, asked)
    }
}
