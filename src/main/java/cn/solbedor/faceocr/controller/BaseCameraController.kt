/*
 * Drives an OCR camera screen through a state object: each assignment to state runs
 * onStateChanged, then redraws the bottom menu and the tip text from that state. init must run
 * first, since it stores the activity, coroutine scope and camera controller and registers the
 * camera listener; until then the UI refreshes return early and camera calls are skipped by null
 * checks. A typical path is startPreview, then takePhoto, whose bitmap is shown, saved as JPEG to
 * the subclass path and handed to upload. A sixty-second countdown can post a timeout event whose
 * confirm action backs out of the activity, and release closes the camera, uninitialises the SDK
 * and cancels that timer.
 */
package cn.solbedor.faceocr.controller

import android.graphics.Bitmap
import android.hardware.Camera
import android.os.CountDownTimer
import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import unnamed.EventBusHolder
import cn.solbedor.base.extension.launchWithExceptionCatch
import unnamed.setVisible
import cn.solbedor.base.extension.withIO
import com.orhanobut.logger.Logger
import cn.solbedor.faceocr.OcrSdk
import unnamed.CameraController
import unnamed.CameraListener
import cn.solbedor.faceocr.databinding.ActivityOcrCameraBinding
import unnamed.CirclePhotoTips
import unnamed.OcrTimeoutEvent
import cn.solbedor.faceocr.tips.IdleTips
import cn.solbedor.faceocr.tips.TakingPhotoTips
import unnamed.TipsBase
import cn.solbedor.faceocr.tips.UploadingTips
import cn.solbedor.faceocr.ui.YzwOcrCameraActivity
import com.blankj.utilcode.util.ImageUtils

/**
 * Base相机管理器
 */
abstract class BaseCameraController(val binding: ActivityOcrCameraBinding) {

    var activity: YzwOcrCameraActivity? = null
        private set
    var lifecycleScope: LifecycleCoroutineScope? = null
        private set
    var aglCamera: CameraController? = null
        private set

    private var timeoutTimer: CountDownTimer? = null

    /**
     * 相机状态，根据状态刷新底部按钮UI和操作
     */
    var state: TipsBase = IdleTips()
        set(value) {
            // The subclass hook sees the new state before the menu and tips are redrawn from it.
            field = value
            onStateChanged(value)
            refreshBottomButton()
            refreshTips()
        }

    var cameraOpened: Boolean = true

    private fun refreshBottomButton() {
        activity ?: return
        // A layout with no menu children has nothing to toggle, so even the menu's own visibility
        // is left unchanged.
        if (binding.llMenu.childCount == 0) {
            return
        }
        // The state's values are matched against child positions, so a child is shown and enabled
        // only when its index is in this collection; for example [0, 2] shows children 0 and 2 and
        // hides 1 and 3.
        val buttonIds = state.getBottomButtonIds()
        binding.llMenu.setVisible(buttonIds.isNotEmpty())
        for (i in 0 until binding.llMenu.childCount) {
            val button = binding.llMenu.getChildAt(i)
            val isTakingPhotoTips = state is TakingPhotoTips
            // For a hidden child the second argument is GONE at index 3 or while taking a photo,
            // otherwise INVISIBLE, which in Android keeps the view's space in the row where GONE
            // does not.
            button.setVisible(buttonIds.contains(i), if (i == 3 || isTakingPhotoTips) View.GONE else View.INVISIBLE)
            button.isEnabled = buttonIds.contains(i)
        }
    }

    private fun refreshTips() {
        activity ?: return
        binding.tvTips.text = state.getTips()
    }

    private val cameraListener = object : CameraListener {
        override fun onCameraOpened(
            camera: Camera?,
            cameraId: Int,
            displayOrientation: Int,
            isMirror: Boolean
        ) {
            Logger.t("CameraController").d("onCameraOpened() called with: camera = $camera, cameraId = $cameraId")
            // The AGL view is resized only when the camera reports a preview size; the overridable
            // hook below runs either way.
            val previewSize = camera?.parameters?.previewSize
            if (previewSize != null) {
                cameraOpened = isMirror
                activity?.updateAGLView(previewSize.width, previewSize.height)
            }
            onCameraOpened(camera, displayOrientation, cameraId)
        }

        override fun onPreview(nv21: ByteArray?, camera: Camera?) {
            handlePreviewData(nv21)
        }

        override fun onCameraClosed() {
            Logger.t("CameraController").d("onCameraClosed() called")
            this@BaseCameraController.onCameraClosed()
        }

        override fun onCameraError(e: Exception?) {
            Logger.t("CameraController").d("onCameraError() called with: e = $e")
        }
    }

    /**
     * NV21 preview data handle, can override if need
     */
    open fun handlePreviewData(nv21: ByteArray?) {
        // NV21 preview data handle, can override if need
    }

    open fun getPreviewCameraState() : TipsBase {
        return CirclePhotoTips()
    }

    open fun onCameraClosed() {
        // Do nothing
    }

    /**
     * Camera open callback
     */
    open fun onCameraOpened(camera: Camera?, displayOrientation: Int, cameraId: Int) {
        // Hides and clears the bitmap that onTakePhoto placed in ivPreview, so an earlier capture
        // is not left over the reopened camera.
        activity ?: return
        binding.ivPreview.setVisible(false)
        binding.ivPreview.setImageBitmap(null)
    }

    /**
     * State changed callback
     */
    open fun onStateChanged(state: TipsBase) {
        if (state is CirclePhotoTips) {
            activity?.startScanAnim()
        }
    }

    /**
     * Init mandatory camera params
     */
    open fun init(
        context: YzwOcrCameraActivity,
        lifecycleScope: LifecycleCoroutineScope,
        aglCamera: CameraController
    ) {
        this.activity = context
        this.lifecycleScope = lifecycleScope
        this.aglCamera = aglCamera
        // initCamera runs after the fields are set, so overrides can rely on activity, scope and
        // camera being present.
        initCamera()
    }

    /**
     * Init camera if need. Can override the method to extend camera initing.
     */
    open fun initCamera() {
        aglCamera?.cameraListener = cameraListener
    }

    /**
     * Switch camera
     */
    open fun switchCamera() {
        Logger.t("CameraController").d("switchCamera() called")
        aglCamera?.switchCamera()
    }

    /**
     * Start camera preview.
     */
    fun startPreview() {
        Logger.t("CameraController").d("startPreview() called")
        aglCamera?.open()
        // The default getPreviewCameraState gives CirclePhotoTips, which makes onStateChanged
        // start the scan animation.
        state = getPreviewCameraState()
    }

    /**
     * Stop camera preview. Can override the method to extend.
     */
    open fun stopPreview() {
        aglCamera?.close()
        state = IdleTips()
    }

    /**
     * Again camera preview
     */
    fun againPreview() {
        Logger.t("CameraController").d("againPreview() called")
        startPreview()
    }

    /**
     * Take photo
     */
    open fun takePhoto() {
        // The state changes before capture so the menu reflects TakingPhotoTips while the callback
        // is pending; the current time in milliseconds is passed as the username.
        state = TakingPhotoTips()
        aglCamera?.capture {
            onTakePhoto(it, System.currentTimeMillis().toString())
        }
    }

    /**
     * Take photo callback
     */
    open fun onTakePhoto(bitmap: Bitmap, username: String) {
        Logger.t("CameraController").d("onTakePhoto() called with: bitmap = [$bitmap], username = [$username]")
        activity?.let {
            binding.ivPreview.setVisible(true)
            binding.ivPreview.setImageBitmap(bitmap)
        }
        // Saving and upload run in the lifecycle scope, and an exception from either is only
        // logged.
        lifecycleScope?.launchWithExceptionCatch(onError = {
            Logger.t("CameraController").e("onTakePhoto: error:${it.message}")
        }) {
            // The JPEG write happens inside withIO, and upload receives the path that
            // getOcrLocalPath returned.
            val ocrLocalPath = withIO {
                val path = getOcrLocalPath()
                ImageUtils.save(bitmap, path, Bitmap.CompressFormat.JPEG)
                path
            }
            upload(ocrLocalPath, username)
        }
        // launch returns without waiting, so the camera is closed while the save may still be in
        // progress.
        aglCamera?.close()
    }

    abstract fun getOcrLocalPath(): String

    /**
     * Confirm the photo we take.
     */
    open fun confirmCapture() {
        Logger.t("CameraController").d("confirmCapture() called")
    }

    /**
     * Upload image
     */
    open fun upload(path: String, userId: String) {
        Logger.t("CameraController").d("upload() called with: path = [$path], username = [$userId]")
        // The base version only switches to UploadingTips and swaps the scan animation for the
        // circle animation.
        state = UploadingTips()
        activity?.let {
            it.stopScanAnim()
            it.startCircleAnim()
        }
    }

    fun startTimeoutTimer() {
        // Cancelling first keeps at most one timer alive, so a repeated call restarts the full
        // sixty seconds.
        cancelTimeoutTimer()
        val millisInFuture = 60000L
        // The timer ticks every second, but only onFinish does anything.
        timeoutTimer = object : CountDownTimer(millisInFuture, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // no need implement
            }

            override fun onFinish() {
                showNormaTimeoutDialog()
            }
        }
        timeoutTimer?.start()
    }

    fun cancelTimeoutTimer() {
        timeoutTimer?.cancel()
        timeoutTimer = null
    }

    open fun showNormaTimeoutDialog() {
        // Without an activity no event is posted; the confirm block backs out only if the activity
        // is not already finishing.
        val activity = activity ?: return
        EventBusHolder.default.post(
            OcrTimeoutEvent(context = activity,
                title = null,
                desc = "您当前停留时间过长，打卡状态已失效，请重新进入",
                confirmBlock = {
                    if (activity.isFinishing.not()) {
                        activity.onBackPressed()
                    }
                }))
    }

    /**
     * Release camera resources if need.
     */
    open fun release() {
        // The camera closes before the SDK is uninitialised, and the timeout timer is cancelled
        // last.
        aglCamera?.close()
        OcrSdk.instance.unInit()
        cancelTimeoutTimer()
    }

    companion object
}
