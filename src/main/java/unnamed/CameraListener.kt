package unnamed

import android.hardware.Camera

/** What CameraController reports about its camera: opened (with its display orientation), each preview frame, closed, failed. */
interface CameraListener {
    fun onCameraOpened(camera: Camera?, cameraId: Int, displayOrientation: Int, isMirror: Boolean)

    fun onPreview(nv21: ByteArray?, camera: Camera?)

    fun onCameraClosed()

    fun onCameraError(e: Exception?)
}
