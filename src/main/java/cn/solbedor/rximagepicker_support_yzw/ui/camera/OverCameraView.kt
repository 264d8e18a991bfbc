package cn.solbedor.rximagepicker_support_yzw.ui.camera

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.hardware.Camera
import android.view.View

/** Drawn over the camera preview: the touch-focus frame. A touch focuses the camera on the area around it. */
class OverCameraView(context: Context) : View(context) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3f
        color = Color.WHITE
    }
    private var touchFocusRect: Rect? = null
    private var focusing = false

    fun setFoucuing(focusing: Boolean) {
        this.focusing = focusing
    }

    fun disDrawTouchFocusRect() {
        touchFocusRect = null
        invalidate()
    }

    fun setTouchFoucusRect(camera: Camera?, callback: Camera.AutoFocusCallback, x: Float, y: Float) {
        val half = 100
        val rect = Rect((x - half).toInt(), (y - half).toInt(), (x + half).toInt(), (y + half).toInt())
        touchFocusRect = rect
        invalidate()
        camera ?: return
        // Camera focus areas run from -1000 to 1000 across the sensor, which CameraPreview shows turned
        // 90 degrees: the view's y runs along the sensor's x, and the view's x against the sensor's y.
        val w = width.coerceAtLeast(1)
        val h = height.coerceAtLeast(1)
        val area = Rect(
            (rect.top * 2000 / h - 1000).coerceIn(-1000, 1000), (1000 - rect.right * 2000 / w).coerceIn(-1000, 1000),
            (rect.bottom * 2000 / h - 1000).coerceIn(-1000, 1000), (1000 - rect.left * 2000 / w).coerceIn(-1000, 1000)
        )
        try {
            val parameters = camera.parameters
            if (parameters.maxNumFocusAreas > 0) {
                parameters.focusAreas = listOf(Camera.Area(area, 1000))
                parameters.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
                camera.parameters = parameters
            }
            focusing = true
            camera.autoFocus(callback)
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        touchFocusRect?.let { canvas.drawRect(it, paint) }
    }
}
