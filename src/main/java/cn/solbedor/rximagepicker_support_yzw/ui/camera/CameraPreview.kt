/*
 * Runs the given camera's preview on this surface, which is registered as its own holder callback.
 * The preview starts when the surface is created and restarts on size or format changes. When the
 * surface goes away, the preview stops and the camera is released, so the camera must not be used
 * after that.
 */
package cn.solbedor.rximagepicker_support_yzw.ui.camera

import android.content.Context
import android.hardware.Camera
import android.view.SurfaceHolder
import android.view.SurfaceView
import java.io.IOException

/** Shows a camera's preview (portrait); when the surface goes away the camera is released. */
class CameraPreview(context: Context, private val camera: Camera) : SurfaceView(context), SurfaceHolder.Callback {
    init {
        holder.addCallback(this)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        try {
            camera.setPreviewDisplay(holder)
            // Turns the preview 90 degrees; OverCameraView's focus-area mapping assumes this
            // rotation.
            camera.setDisplayOrientation(90)
            camera.startPreview()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        if (holder.surface == null) return
        try {
            camera.stopPreview()
            camera.setPreviewDisplay(holder)
            camera.startPreview()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        try {
            camera.setPreviewCallback(null)
            camera.stopPreview()
            camera.release()
        } catch (e: RuntimeException) {
            // already released
        }
    }
}
