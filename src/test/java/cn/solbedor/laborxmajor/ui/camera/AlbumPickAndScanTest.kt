/*
 * Drives the page bridge's image picking and QR scanning under Robolectric. A content provider
 * registered under the "media" authority answers one row whose path is a PNG written to the cache
 * directory. Each test writes that picture first, then calls YzwRouter.dispatcherRouter as the
 * page would and lets AppSession settle the screens it opens. It then finds the picker's GridView
 * by walking the top window's views and clicks its last cell. The bridge's callback fills a local
 * answer, which GsonUtils turns to JSON for the checks.
 */
package cn.solbedor.laborxmajor.ui.camera

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import androidx.appcompat.app.AppCompatActivity
import cn.solbedor.laborxmajor.AppSession
import com.blankj.utilcode.util.GsonUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import unnamed.AppPathUtils
import unnamed.YzwRouter

/** The page's album pick and QR scan, through the picker screen and the phone's media store. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AlbumPickAndScanTest {
    /** The phone's media store holding one image: [picture]. */
    class Media : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query answers the same single row, id 1 with the current picture's path, whatever
         * its URI, projection or selection. The picker therefore lists one file. picture is read
         * at call time, so a query before putPicture throws.
         */
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
            MatrixCursor(arrayOf("_id", "_data")).apply { addRow(arrayOf(1, picture.path)) }
        override fun getType(uri: Uri) = "image/png"
        /**
         * Writes change nothing: insert gives null, and delete and update report zero rows.
         */
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    companion object {
        /**
         * Set by putPicture and read by Media, which Robolectric creates itself, so the companion
         * is where both can reach it.
         */
        lateinit var picture: File
    }

    private val app = RuntimeEnvironment.getApplication()
    private val session = AppSession({ println(it) })

    @Before
    fun setUp() {
        // Granted before any test so that neither the camera nor reading images stops for a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        Robolectric.setupContentProvider(Media::class.java, "media")
        Robolectric.buildActivity(AppCompatActivity::class.java).setup()
    }

    private fun putPicture(bitmap: Bitmap) {
        picture = File(app.cacheDir, "DCIM.png")
        // PNG is lossless and ignores the quality of 100; later the test compares these exact
        // bytes with the stored copy.
        picture.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Depth-first: returns the view itself if it is a GridView, else the first grid found among
     * its children in order, or null if there is none.
     */
    private fun gridIn(v: View): GridView? = v as? GridView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { gridIn(g.getChildAt(it)) } }

    /** Calls the bridge as the page does, then picks the album's first image; the bridge's answer. */
    private fun callAndPick(api: String, params: String, beforePick: () -> Unit = {}): String {
        var answer: Any? = null
        YzwRouter.dispatcherRouter(api, params) { answer = it }
        // Lets the screen opened by the bridge start before its views are searched.
        session.settle()
        beforePick()
        val grid = gridIn(session.top!!.window.decorView)!!
        // Clicks the last position, count - 1, with no view and id 0.
        grid.performItemClick(null, grid.adapter.count - 1, 0)
        // Waits up to 100 rounds of settle plus 20 ms for the callback; once answer is set the
        // rest of the rounds do nothing, and the answer is serialized even if it never came.
        repeat(100) { if (answer == null) { session.settle(); Thread.sleep(20) } }
        return GsonUtils.toJson(answer)
    }

    @Test
    fun albumPickReturnsTheChosenImage() {
        putPicture(Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888))
        val answer = callAndPick("image/chooseImage", """{"count":1,"sizeType":["original"],"sourceType":["album"]}""")

        // Takes the word characters after "cdn/" as the stored file's name; with no match the test
        // fails with the whole answer as its message.
        val name = Regex("""cdn/(\w+)""").find(answer)?.groupValues?.get(1) ?: error(answer)
        // The picked file must be copied byte for byte into the app's yzwPic folder under that
        // name.
        assertArrayEquals(picture.readBytes(), File(AppPathUtils.getInternalAppFilesPath() + "/yzwPic", name).readBytes())
        // The page then asks for its size, which decodes the file.
        var info: Any? = null
        YzwRouter.dispatcherRouter("image/getImageInfo", """{"src":"yzwfile://files.example/cdn/$name"}""") { info = it }
        val size = GsonUtils.toJson(info)
        // 8 by 6 is the bitmap written above; the JSON is the failure message.
        assertTrue(size, size.contains(""""width":8""") && size.contains(""""height":6"""))
    }

    @Test
    fun albumPickAfterTheScreenIsRecreatedReturnsTheImageOnce() {
        putPicture(Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888))
        val results = ArrayList<Any>()
        // Subscribed before the picker opens, so every emission is collected in results.
        unnamed.ResultBridge.getInstance().pickImage().subscribe { results += it }
        val picker = Robolectric.buildActivity(cn.solbedor.rximagepicker_support_yzw.ui.YzwImagePickerActivity::class.java).setup()
        // The pick happens on the recreated instance, and exactly one emission must then reach
        // results.
        picker.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val grid = gridIn(picker.get().window.decorView)!!
        grid.performItemClick(null, grid.adapter.count - 1, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, results.size)
        assertTrue(picker.get().isFinishing)
    }

    @Test
    fun qrDecodedFromAnAlbumImageReturnsItsText() {
        // A 200 by 200 matrix, the bitmap's size, so each cell maps to one pixel.
        val matrix = QRCodeWriter().encode("WORKER-W001", BarcodeFormat.QR_CODE, 200, 200)
        putPicture(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply {
            // As ARGB ints, -0x1000000 is opaque black (0xFF000000) and -1 opaque white; set cells
            // become black.
            for (x in 0 until 200) for (y in 0 until 200) setPixel(x, y, if (matrix[x, y]) -0x1000000 else -1)
        })
        // Taps the scanner's gallery button before the grid is searched, so the album picker is
        // the top screen.
        val answer = callAndPick("camera/scanCode", "{}") { session.perform("tap #btn_gallery") }

        assertEquals("""{"type":"success","res":{"result":"WORKER-W001"}}""", answer)
        // Runs what is still queued on the main looper after the answer.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun backOnTheScannerAnswersThatTheUserCancelled() {
        var answer: Any? = null
        YzwRouter.dispatcherRouter("camera/scanCode", "{}") { answer = it }
        session.settle()
        session.perform("back")
        session.settle()
        // Going back must produce the scanner's cancellation message in the answer.
        assertTrue(GsonUtils.toJson(answer), GsonUtils.toJson(answer).contains("用户取消了扫描"))
    }
}
