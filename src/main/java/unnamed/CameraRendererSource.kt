package unnamed

import android.content.Context
import android.graphics.SurfaceTexture

/**
 * The preview source an AGLView renders: a SurfaceTexture the camera previews into; each new frame asks for a render.
 */
class CameraRendererSource(val context: Context, private val controller: CameraController, onFrame: () -> Unit) {
    val surfaceTexture = SurfaceTexture(0)

    init {
        surfaceTexture.setOnFrameAvailableListener { onFrame() }
        controller.previewTexture = surfaceTexture
        controller.startPreview(surfaceTexture)
    }
}
