package cn.solbedor.laborxmajor.ui.video

import android.Manifest
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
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
import cn.solbedor.laborxmajor.ui.view.dialog.FaceSignDialog
import cn.solbedor.laborxmajor.ui.view.dialog.Level3SafeEducationStudyFinishDialog
import org.robolectric.android.controller.ActivityController
import cn.solbedor.laborxmajor.ui.view.dialog.RedPacketReceiveDialog
import server.StandInServer
import unnamed.ApiClient
import unnamed.AppEnvironment
import java.awt.image.BufferedImage
import java.io.File
import java.net.URL
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking

/**
 * Safety-education videos against the stand-in server, as workers of project 滨江花园一期: study
 * task 201 (videos 101 and 102, 60 s and 90 s to study; one red packet of 10 yuan on 101 for three
 * workers).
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

    private fun logIn(name: String, pw: String, workerId: String) {
        runBlocking {
            ApiClient.apiService.postJson(ApiClient.getBaseUrl() + "sys/loginTestAccount", emptyMap(),
                """{"name":"$name","pw":"$pw"}""".toRequestBody("application/json".toMediaType()))
        }
        vm.setWorkerId(workerId)
    }

    @Before
    fun setUp() {
        AppEnvironment.serverBaseUrl = StandInServer.start()
        vm = VideoViewModel(RuntimeEnvironment.getApplication())
        logIn("demo_account", "demo-pass", "w1")
    }

    /** A video of study 201 as the project's study list has it, studied or not. */
    private fun taskVideo(id: String = "101"): VideoInfo {
        vm.videoListLiveData.value = null
        vm.getLevel3VideoList("p1", vm.getWorkerId(), 1, 10)
        waitFor("task list") { vm.videoListLiveData.value != null }
        return vm.videoListLiveData.value!!.first { it.id == id }
    }

    /** Seconds the worker has watched video 101 within study 201. */
    private fun watchedSeconds(): Long? = taskVideo().videoWatchDurationStartPoint

    /** Opens a video of study 201 as a document page with a one-second plan (reading time is wall-clock time). */
    private fun openPage(showRedPacket: Boolean, id: String = "101"): Pair<ActivityController<AppCompatActivity>, VideoPageFragment> {
        val page = VideoPageFragment().apply {
            videoInfo = taskVideo(id).copy(fileType = "document", planFinishSecond = 1)
            workerId = vm.getWorkerId()
            this.showRedPacket = showRedPacket
            videoListFragment = VideoListFragment().apply { needRecordWatchVideo = true }
        }
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        return host to page
    }

    /** Opens the page and reads the document past its plan. */
    private fun studyOnPage(showRedPacket: Boolean, id: String = "101"): VideoPageFragment {
        val (host, page) = openPage(showRedPacket, id)
        page.toggleDocument()
        LocalBroadcastManager.getInstance(host.get()).sendBroadcast(Intent("FILE_DID_DOWNLOAD"))
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(1100)
        host.pause().resume()
        return page
    }

    @Test
    fun documentStudyIsReportedAndCompletesTheTask() {
        // The page completes the study before it reports the watch time.
        val before = watchedSeconds()!!
        val page = studyOnPage(showRedPacket = false)

        waitFor("watch report") { watchedSeconds()!! >= before + 1 }
        // The page's model checked the day's task after the study; its list loads still fetch.
        val pageVm = ViewModelProvider(page)[VideoViewModel::class.java]
        waitFor("task check") { pageVm.taskCompletedLiveData.value != null }
        pageVm.videoListLiveData.value = null
        pageVm.getTaskVideoList(1, 10)
        waitFor("task list") { pageVm.videoListLiveData.value != null }
        assertTrue(pageVm.videoListLiveData.value!!.none { it.id == "101" })
        assertEquals("01", page.videoInfo.studyStatus)

        // Finishing the study's last video asks the worker to sign the study off.
        studyOnPage(showRedPacket = false, id = "102")
        waitFor("finish dialog") { (ShadowDialog.getLatestDialog() as? Level3SafeEducationStudyFinishDialog)?.isShowing == true }
        val finish = ShadowDialog.getLatestDialog()
        assertEquals("恭喜您已学习完滨江花园一期的三级教育内容，签字确认即可", finish.findViewById<TextView>(R.id.tv_desc).text.toString())
        finish.findViewById<View>(R.id.tv_sign_confirm).performClick()
        assertFalse(finish.isShowing)
    }

    @Test
    fun redPacketOfAStudiedVideoIsGrabbedOnce() {
        // As 李四 (w2), whose study has videos left, so no sign-off dialog comes first.
        logIn("lisi", "lisi-pass", "w2")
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
        // As 李四 (w2): 张三's study sign-off stays open for the finish dialog above.
        logIn("lisi", "lisi-pass", "w2")
        VideoViewModel.token = null
        val (host, page) = openPage(showRedPacket = false)
        waitFor("face sign dialog") { (ShadowDialog.getLatestDialog() as? FaceSignDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        dialog.findViewById<View>(R.id.tv_face_sign).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val camera = shadowOf(host.get()).nextStartedActivityForResult
        assertEquals(FaceSignActivity::class.java.name, camera.intent.component!!.className)
        assertEquals("w2", camera.intent.getStringExtra("workerID"))

        // What FaceSignActivity does with the front camera's photo (a JPEG of a face): sign in with it, answer 1.
        // 张三's face does not sign 李四 in; 李四's does.
        fun photoOf(picture: String) = File(RuntimeEnvironment.getApplication().cacheDir, "$picture.jpg").apply {
            val face = ImageIO.read(URL(StandInServer.running().rootUrl() + "files/$picture"))
            ImageIO.write(BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB).apply { createGraphics().drawImage(face, 0, 0, 240, 320, null) }, "jpg", this)
        }
        var refused = false
        vm.faceSign(photoOf("face-w1.png"), success = { throw AssertionError("signed in with another face") }, failure = { refused = true })
        waitFor("refused") { refused }
        var signed = false
        vm.faceSign(photoOf("face-w2.png"), success = { signed = true }, failure = { throw AssertionError(it) })
        waitFor("signed") { signed }
        assertNotNull(VideoViewModel.token)
        shadowOf(host.get()).receiveResult(camera.intent, 1, null)
        assertFalse(dialog.isShowing)

        // The next page checks the kept token with the server and does not ask again.
        openPage(showRedPacket = false, id = "102")
        val end = System.nanoTime() + 1_000_000_000L
        while (System.nanoTime() < end) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is FaceSignDialog })
    }
}
