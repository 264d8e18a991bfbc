package unnamed

import android.graphics.Rect
import android.hardware.Camera

/**
 * Maps a face rectangle from preview-frame coordinates to the preview view's: turned by the display orientation,
 * scaled to the view, mirrored for the front camera (its preview shows mirrored) unless [isMirror], and mirrored
 * again horizontally / vertically on request.
 */
class PreviewTransform(
    private val previewWidth: Int,
    private val previewHeight: Int,
    private val viewWidth: Int,
    private val viewHeight: Int,
    private val displayOrientation: Int,
    private val cameraId: Int,
    private val isMirror: Boolean,
    private val mirrorHorizontal: Boolean,
    private val mirrorVertical: Boolean,
) {
    fun adjustRect(rect: Rect): Rect {
        val turned = when (displayOrientation) {
            90 -> Rect(previewHeight - rect.bottom, rect.left, previewHeight - rect.top, rect.right)
            180 -> Rect(previewWidth - rect.right, previewHeight - rect.bottom, previewWidth - rect.left, previewHeight - rect.top)
            270 -> Rect(rect.top, previewWidth - rect.right, rect.bottom, previewWidth - rect.left)
            else -> Rect(rect)
        }
        val sideways = displayOrientation % 180 != 0
        val hScale = viewWidth / (if (sideways) previewHeight else previewWidth).toFloat()
        val vScale = viewHeight / (if (sideways) previewWidth else previewHeight).toFloat()
        val result = Rect(
            (turned.left * hScale).toInt(), (turned.top * vScale).toInt(),
            (turned.right * hScale).toInt(), (turned.bottom * vScale).toInt()
        )
        if ((cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) != isMirror != mirrorHorizontal) {
            val left = result.left
            result.left = viewWidth - result.right
            result.right = viewWidth - left
        }
        if (mirrorVertical) {
            val top = result.top
            result.top = viewHeight - result.bottom
            result.bottom = viewHeight - top
        }
        return result
    }
}
