/*
 * Drives an android.hardware.Camera for an AGLView. open() creates the camera, configures its
 * orientation, NV21 preview size, flash and focus, and reports the result to cameraListener. It
 * then installs a CameraRendererSource on the view whose callback requests a render. Preview
 * frames go from onPreviewFrame to the listener. close() releases the camera and clears the view,
 * and switchCamera() closes and reopens with the other id. Methods that use camera!! throw when
 * called before open() or after close().
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.ImageFormat
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.view.Surface
import com.aglframework.smzh.AGLView
import com.orhanobut.logger.Logger
import java.io.IOException

private const val TAG =  "AGLCamera"

class CameraController(val aglView: AGLView, builder: Builder) : Camera.PreviewCallback {

    /**
     * Fixed at construction, while mAdditional is a var because getCameraOri rounds it in place to
     * a multiple of 90.
     */
    private val mRotation = builder.rotation
    private var mAdditional = builder.additionalRotation
    var previewTexture: SurfaceTexture? = null
    /**
     * With no id given, the front-facing constant itself is used as the camera id.
     */
    var cameraId = builder.specificCameraId ?: Camera.CameraInfo.CAMERA_FACING_FRONT
    var camera: Camera? = null
    var displayOrientation: Int = 0
        private set
    var cameraListener: CameraListener? = null
    /**
     * Written only by getBestPreviewSize: true when an aspect-ratio rule matched, false when the
     * first listed size was taken as a fallback.
     */
    var previewSizeFound = false
        private set


    /**
     * @return the supported zoom ratios in percent, or null if zoom isn't supported.
     */
    private val allZoomRatio: List<Int>?
        get() {
            // Each read fetches a fresh Parameters object from the camera; null means no camera is
            // open.
            if (camera == null) {
                return null
            }
            return if (camera!!.parameters.isZoomSupported) {
                camera!!.parameters.zoomRatios
            } else null
        }

    /**
     * Choose the best pic size.
     */
    private fun getBestPreviewSize(picSizes: List<Camera.Size>): Camera.Size {
        //get size
        var picSize: Camera.Size? =
            picSizes.find { it ->
                it.height / it.width.toFloat() == 9 / 16f
            }

        // The first rule matched landscape 16:9, for example 1920x1080 (1080/1920f is exactly
        // 0.5625); this one matches the portrait form, and the rules that follow try square, then
        // portrait 3:4, then landscape 4:3. The float comparisons are exact, so 1920x1088 matches
        // none of them.
        if (picSize == null) {
            picSize =
                picSizes.find { it ->
                    it.width / it.height.toFloat() == 9 / 16f
                }
        }

        if (picSize == null) {
            picSize =
                picSizes.find { it ->
                    it.width == it.height
                }
        }

        if (picSize == null) {
            picSize =
                picSizes.find { it ->
                    it.width / it.height.toFloat() == 3 / 4f
                }
        }

        if (picSize == null) {
            picSize =
                picSizes.find { it ->
                    it.height / it.width.toFloat() == 3 / 4f
                }
        }

        previewSizeFound = picSize != null

        if (picSize == null) {
            // The caller passes only non-empty lists, so index 0 exists.
            picSize = picSizes[0]
        }

        return picSize
    }

    private fun getCameraOri(rotation: Int): Int {
        var mutableRotation = rotation
        // Surface.ROTATION_* values 0..3 map to degrees, and any other input is used as
        // rotation*90.
        val degrees = mutableRotation * 90
        mutableRotation = when (mutableRotation) {
            Surface.ROTATION_0 -> 0
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> degrees
        }
        // Integer division rounds toward zero to a multiple of 90: 100 becomes 90 and -45 becomes
        // 0.
        mAdditional /= 90
        mAdditional *= 90
        mutableRotation += mAdditional

        val info = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, info)
        // Front, sensor 270, rotation 0: (360 - 270) % 360 = 90. Back, sensor 90, rotation 90: (90
        // - 90 + 360) % 360 = 0.
        mutableRotation = if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            (360 - (info.orientation + mutableRotation) % 360) % 360
        } else {  // back-facing
            (info.orientation - mutableRotation + 360) % 360
        }
        return mutableRotation
    }

    /**
     * @return the zoom index for the target zoom ratio,
     * or 0 if no supported zoom ratio matches it
     *
     * @see .getAllZoomRatio
     */
    private fun getZoomIndexByZoomRatio(zoomRatio: Float): Int {
        Logger.t(TAG).d("getZoomIndexByZoomRatio() called with: zoomRatio = [$zoomRatio]")
        val all = allZoomRatio
        if (all.isNullOrEmpty()) {
            return 0
        }
        Logger.t(TAG).d("getZoomIndexByZoomRatio: size:${all.size}")
        if (zoomRatio == 1f) {
            return 0
        }

        val size = all.size
        // Zoom ratios are in percent. The method returns the first i where 100*zoomRatio lies
        // between all[i-1] and all[i]. With [100,150,200] and 1.7, i=2 is returned (150 ≤ 170 ≤
        // 200). A ratio above the largest entry falls through to 0.
        for (i in 1 until size) {
            if (all[i] >= 100 * zoomRatio && all[i - 1] <= 100 * zoomRatio) {
                Logger.t(TAG).d("getZoomIndexByZoomRatio: result ratio:$i")
                return i
            }
        }
        return 0
    }

    /**
     * Requires an open camera and returns a fresh copy, so changes to it take effect only when
     * assigned back to the camera.
     */
    val parameter: Camera.Parameters
        get() = camera!!.parameters


    @SuppressLint("MissingPermission")
    fun open() {
        Logger.t(TAG).d("open: ")
        // Does nothing while a camera is already open. Open failures become null and reach the
        // listener through onCameraError.
        if (camera == null) {
            camera = try {
                Camera.open(cameraId)
            } catch (e: RuntimeException) {
                e.printStackTrace()
                null
            }
            if (camera == null) {
                cameraListener?.onCameraError(Exception("摄像头打开失败"))
                return
            }
            camera!!.setPreviewCallback(this)
            setCameraParameters()
            // Recomputes the same orientation that setCameraParameters stored in
            // displayOrientation.
            cameraListener?.onCameraOpened(
                camera!!,
                cameraId,
                getCameraOri(mRotation),
                previewSizeFound
            )
            aglView.setRendererSource(CameraRendererSource(aglView.context, this){
                aglView.requestRender()
            })
        }
    }

    fun startPreview() {
        Logger.t(TAG).d("startPreview: ")
        camera?.run {
            // This overload never calls setPreviewTexture. It relies on a texture already attached
            // by startPreview(surfaceTexture), and only checks that previewTexture has been
            // assigned.
            if(this != null && previewTexture != null){
                startPreview()
            }
        }
    }

    fun stopPreview() {
        Logger.t(TAG).d("stopPreview: ")
        camera?.stopPreview()
    }

    /**
     * 开始预览数据
     */
    fun startPreview(surfaceTexture : SurfaceTexture) {
        Logger.t(TAG).d("startPreview() called with: surfaceTexture = [$surfaceTexture]")
        // Only an IOException from attaching the texture is caught and reported. Other exceptions
        // propagate to the caller.
        try {
            if (camera == null) {
                return
            }
            camera?.setPreviewTexture(surfaceTexture)
            camera?.startPreview()
        } catch (e: IOException) {
            e.printStackTrace()
            cameraListener?.onCameraError(e)
        }

    }

    fun switchCamera() {
        Logger.t(TAG).d("switchCamera: ")
        val number = Camera.getNumberOfCameras()
        if (number <= 1) {
            return
        }
        // Ids alternate between 0 and 1 whatever the camera count, so 1 becomes 0. close() must
        // come first because open() returns early while a camera exists.
        cameraId = (cameraId + 1) % 2
        close()
        open()
    }

    fun close() {
        Logger.t(TAG).d("close: ")
        if (camera != null) {
            // The callback is detached first so no frame reaches onPreviewFrame during teardown.
            camera?.setPreviewCallback(null)
            camera!!.stopPreview()
            camera!!.lock()
            camera!!.release()
        }
        // The listener and the view are notified even when no camera was open.
        camera = null
        cameraListener?.onCameraClosed()
        previewTexture = null
        aglView.clear()
    }

    override fun onPreviewFrame(data: ByteArray, camera: Camera) {
        cameraListener?.onPreview(data,camera)
    }

    /**
     * Applies display orientation, preview size, flash mode and focus mode to the opened camera.
     */
    private fun setCameraParameters() {
        displayOrientation = getCameraOri(mRotation)
        camera!!.setDisplayOrientation(displayOrientation)
        val parameters = camera!!.parameters
        // Any exception while configuring goes to the listener, and the camera stays open.
        try {

            parameters.previewFormat = ImageFormat.NV21

            // The camera's current preview size is kept when no supported list is available.
            var bestSize =
                parameters.previewSize
            val pictureSizeList: List<Camera.Size>? = parameters.supportedPreviewSizes
            if (pictureSizeList != null && pictureSizeList.isNotEmpty()) {
                bestSize = getBestPreviewSize(pictureSizeList)
                Logger.t(TAG).d("setCameraParameters: bestSize:${bestSize.width} ${bestSize.height}")
            }
            parameters.setPreviewSize(bestSize.width, bestSize.height)

            val focusModes = parameters.supportedFlashModes
            if (focusModes != null && focusModes.isNotEmpty()) {
                if (focusModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
                    parameters.flashMode = Camera.Parameters.FLASH_MODE_AUTO
                }
            }

            // Preference order is continuous-picture, then continuous-video, then auto. Otherwise
            // the mode is left unchanged.
            val modes = parameters.supportedFocusModes
            if (modes != null && modes.size > 0) {
                if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
                } else if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO
                } else if (modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    parameters.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
                }
            }
            // Everything above takes effect in this one call. Any exception from it goes to the listener.
            camera!!.parameters = parameters
            // An autoFocus failure is only logged and does not reach the listener.
            try {
                camera!!.autoFocus { success, camera ->
                    Logger.t(TAG).d("onAutoFocus() called with: success = [$success], camera = [$camera]")
                }
            } catch (e: RuntimeException) {
                Logger.t(TAG).d("autoFocus not started: ${e.message}")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            cameraListener?.onCameraError(e)
        }

    }

    /**
     * Capture goes through the view, not the camera.
     */
    fun capture(listener: AGLView.b) {
        Logger.t(TAG).d("capture() called")
        aglView.capture(listener)
    }

    /**
     * Unset fields default to rotation 0, no extra rotation and the front-facing id.
     */
    class Builder {

        var rotation: Int = 0
        var additionalRotation: Int = 0
        var specificCameraId: Int? = null

        /**
         *@param cameraId is Specific CameraId.
         */
        fun specificCameraId(cameraId: Int?): Builder {
            specificCameraId = cameraId
            return this
        }

        fun rotation(rotation: Int): Builder {
            this.rotation = rotation
            return this
        }

        /**
         * This method is add additional rotation offset.
         */
        fun additionalRotation(rotation: Int): Builder {
            additionalRotation = rotation
            return this
        }

        fun build(aglView: AGLView): CameraController {
            return CameraController(
                aglView, this
            )
        }

    }
}
