/*
 * Handles the online OCR capture flow. onTakePhoto keeps the bitmap, shows it as a preview and
 * stops the scan animation. confirmCapture then writes that bitmap as a JPEG to a path named by
 * the current time, and upload passes the file's Uri to activity.publishSubject before finishing
 * the activity. onTakePhoto must run before confirmCapture, otherwise nothing is saved. State
 * changes start or cancel the timeout timer, and ScanTips also splits the centre circle and then
 * closes the camera.
 */
package cn.solbedor.faceocr.controller

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.animation.addListener
import cn.solbedor.base.extension.launchWithExceptionCatch
import cn.solbedor.base.extension.withIO
import cn.solbedor.faceocr.ui.YzwOcrCameraActivity
import cn.solbedor.faceocr.vm.OcrCameraViewModel
import com.blankj.utilcode.util.ImageUtils
import java.io.File
import kotlinx.coroutines.delay
import cn.solbedor.faceocr.databinding.ActivityOcrCameraBinding
import unnamed.ImageResult
import unnamed.CirclePhotoTips
import unnamed.DensityUtils
import unnamed.ScanTips
import com.blankj.utilcode.util.ScreenUtils
import com.orhanobut.logger.Logger
import unnamed.TipsBase
import unnamed.setVisible

/**
 * 在线识别OCR控制器
 */
class OnlineCameraController(binding: ActivityOcrCameraBinding) : BaseCameraController(binding) {

    /**
     * Set only by onTakePhoto; while it is null, confirmCapture saves and uploads nothing.
     */
    private var capturedBitmap: Bitmap? = null

    override fun confirmCapture() {
        super.confirmCapture()
        lifecycleScope?.launchWithExceptionCatch {
            // This returns from the coroutine only, so super.confirmCapture has already run.
            val bm = capturedBitmap ?: return@launchWithExceptionCatch
            withIO {
                // Each call builds a new name from the current time, for example
                // OCR_ONLINE_LOCAL_PATH/<millis>.jpg.
                val path = getOcrLocalPath()
                ImageUtils.save(bm, path, Bitmap.CompressFormat.JPEG)
                // The timestamp string goes in as userId, and upload runs inside this withIO
                // block.
                upload(path, System.currentTimeMillis().toString())
            }
        }
    }

    override fun getOcrLocalPath(): String {
        return OcrCameraViewModel.OCR_ONLINE_LOCAL_PATH + File.separator + System.currentTimeMillis() + ".jpg"
    }

    override fun onStateChanged(state: TipsBase) {
        super.onStateChanged(state)
        when (state) {
            is CirclePhotoTips -> {
                // The timer runs only while the circle photo tip is shown.
                startTimeoutTimer()
            }
            is ScanTips -> {
                startCenterCircleAnim()
                cancelTimeoutTimer()
            }
            else -> {
                cancelTimeoutTimer()
            }
        }
    }

    /**
     * 中间圆形两侧的平移动画, 结束后延时关闭相机
     */
    private fun startCenterCircleAnim() {
        activity ?: return
        // Each half slides from the centre to 85dp short of the screen edge; with a 1080px width
        // at density 3, that is 540 - 255 = 285px.
        val offset = (ScreenUtils.getAppScreenWidth() / 2).toFloat() - DensityUtils.dp2px(85F)
        Logger.t("CameraController").d("startCenterCircleAnim: offset=$offset")
        val animator1 = ObjectAnimator.ofFloat(binding.leftHalf, "translationX", 0f, -offset)
        val animator2 = ObjectAnimator.ofFloat(binding.rightHalf, "translationX", 0f, offset)
        val anims = AnimatorSet()
        anims.playTogether(animator1, animator2)
        anims.duration = 200
        anims.start()
        // The listener is added after start and still runs at the end; the camera closes 100 ms
        // after the 200 ms slide.
        anims.addListener(onEnd = {
            lifecycleScope?.launchWithExceptionCatch {
                delay(100)
                aglCamera?.close()
            }
        })
    }

    override fun onTakePhoto(bitmap: Bitmap, username: String) {
        activity?.let { activity ->
            capturedBitmap = bitmap
            binding.ivPreview.setVisible(true)
            binding.ivPreview.setImageBitmap(bitmap)
            activity.stopScanAnim()
        }
    }

    override fun upload(path: String, userId: String) {
        activity?.let { activity ->
            val photo = ImageResult.Builder(Uri.fromFile(File(path))).build()
            activity.publishSubject.onNext(photo)
            activity.finish()
        }
    }
}
