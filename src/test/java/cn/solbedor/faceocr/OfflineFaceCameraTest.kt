package cn.solbedor.faceocr

import android.Manifest
import android.hardware.Camera
import androidx.appcompat.app.AppCompatActivity
import cn.solbedor.faceocr.controller.BaseCameraController
import cn.solbedor.faceocr.ui.YzwOcrCameraActivity
import cn.solbedor.faceocr.vm.OcrCameraViewModel
import cn.solbedor.laborxmajor.AppSession
import com.dalnebex.rximagepicker_extension.MimeType
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowChoreographer
import unnamed.ImagePickerFactory
import unnamed.ImageResult
import unnamed.PickerOptions
import unnamed.PickerService
import unnamed.PreferenceStore

/** The offline face clock-in, as Model_offline opens it, with faces held up to the (stand-in) front camera. */
@RunWith(RobolectricTestRunner::class)
class OfflineFaceCameraTest {
    private val app = RuntimeEnvironment.getApplication()
    private val session = AppSession({ println(it) })

    /** Brightness of a face at (x, y) of a w x h picture: w1's face is dark on the left, a stranger's on top. */
    private fun face(w1: Boolean, x: Int, y: Int, w: Int, h: Int) = if (if (w1) x < w / 2 else y < h / 2) 40 else 220

    @Before
    fun setUp() {
        // The screen's endless scan animations: frames come as the clock moves, not all at once.
        ShadowChoreographer.setPaused(true)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        ShadowCamera.addCameraInfo(1, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT })
        // What OcrCameraViewModel.activeEngineOutside stores once the engine is activated.
        PreferenceStore.getInstance().put("activeEngine", true)
        OcrCameraViewModel.registerSelf = false
        val avatar = BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 240) for (y in 0 until 320) avatar.setRGB(x, y, face(true, x, y, 240, 320) * 0x010101)
        ImageIO.write(avatar, "jpg", File(OcrCameraViewModel.OCR_REGISTER_PATH).apply { mkdirs() }.resolve("w1|a1.jpg"))
    }

    /** Opens the camera for w1's own clock-in and shows it [w1]'s face or a stranger's; what the caller gets back. */
    private fun clockIn(w1: Boolean): ImageResult? {
        var result: ImageResult? = null
        ImagePickerFactory.create(PickerService::class.java).openOfflineAttendanceCamera(
            Robolectric.buildActivity(AppCompatActivity::class.java).setup().get(),
            PickerOptions(MimeType.ofImage(), true).isFront(true).isOfflineAttendance(true).isSelfAttendance(true)
                .setWorkerId("w1").build()
        ).subscribe({ result = it }, {})
        session.settle()
        // The camera comes once the engine has registered the faces in the background.
        val field = YzwOcrCameraActivity::class.java.getDeclaredField("cameraController").apply { isAccessible = true }
        var controller: BaseCameraController? = null
        repeat(50) { if (controller == null) { session.perform("wait 200"); controller = field.get(session.top) as BaseCameraController? } }
        val camera = controller!!.aglCamera!!.camera!!
        val size = camera.parameters.previewSize
        val frame = ByteArray(size.width * size.height * 3 / 2) { i ->
            if (i < size.width * size.height) face(w1, i % size.width, i / size.width, size.width, size.height).toByte() else -128
        }
        repeat(40) {
            if (result == null && session.top is YzwOcrCameraActivity) shadowOf(camera).invokePreviewCallback(frame)
            session.perform("wait 200")
        }
        return result
    }

    @Test
    fun registeredWorkerClocksInAndTheCallerGetsTheirId() {
        val result = clockIn(true)

        assertEquals("w1", result!!.getStringExtra("ocr_user_id", ""))
        assertTrue(File(result.uri.path!!).length() > 0)
    }

    @Test
    fun unknownFaceEndsInTheFailureDialog() {
        assertEquals(null, clockIn(false))
        assertTrue(session.screenText().toString(), "人脸对比不通过  #tv_title" in session.screenText())
    }
}
