/*
 * Opens FileBrowserActivity with an intent that points at a file on StandInServer and carries
 * study extras. It then polls until a local broadcast with action FILE_DID_DOWNLOAD arrives. After
 * that it gathers the text of every TextView under the window and checks for the document's title
 * and for the remaining-time line built from study_need_time.
 */
package cn.solbedor.laborxmajor.ui.file

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.StandInServer

/** A study document the video page hands over is downloaded from the server, announced and shown. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FileBrowserActivityTest {

    /**
     * Depth-first over the view tree: a group yields its children's texts in order, a TextView its
     * own text, and any other view nothing.
     */
    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString())

    @Test
    fun documentIsDownloadedAnnouncedAndShownWithItsStudyTime() {
        StandInServer.start()
        var downloaded = 0
        // Registered before the activity is built, so a broadcast sent during setup is counted
        // too.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) { downloaded++ }
        }, IntentFilter("FILE_DID_DOWNLOAD"))
        val intent = Intent(RuntimeEnvironment.getApplication(), FileBrowserActivity::class.java)
            .putExtra("param_url", StandInServer.running().rootUrl() + "files/safety-101.mp4")
            .putExtra("study_status_switch", true)
            .putExtra("study_finish", false)
            .putExtra("study_need_time", 90L)
        val activity = Robolectric.buildActivity(FileBrowserActivity::class.java, intent).setup().get()
        val end = System.currentTimeMillis() + 10_000
        // Each pass sleeps and then runs queued main-thread work, so a broadcast posted from
        // another thread gets delivered. The loop ends at the first one or after 10 seconds.
        while (downloaded == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Exactly one: a second broadcast delivered in the same pass makes this fail.
        assertEquals(1, downloaded)
        val shown = texts(activity.window.decorView)
        assertTrue(shown.toString(), "stand-in video 101" in shown)
        // The 90 passed as study_need_time must appear in the remaining-time text.
        assertTrue(shown.toString(), "再阅读 90 秒完成学习" in shown)
    }
}
