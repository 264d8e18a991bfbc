/*
 * Overlay view that outlines only the corners of a given Rect as black, anti-aliased, 5 px
 * strokes. Assigning rect requests a redraw. A null rect draws nothing.
 */
package cn.solbedor.faceocr.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import cn.solbedor.faceocr.R
import unnamed.ContextColorUtils

class TestRectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : View(context, attrs) {
    private var paint: Paint = Paint()
    var rect: Rect? = null
        set(value) {
            // invalidate only schedules a redraw, so the later onDraw already sees the newly
            // assigned value.
            invalidate()
            field = value
        }

    init {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 5f
        paint.color = ContextColorUtils.getColor(context, R.color.black)
        paint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Draws a bracket at each corner of the rect, a quarter of its size long
        rect?.run {
            val l = left.toFloat()
            val t = top.toFloat()
            val r = right.toFloat()
            val b = bottom.toFloat()
            val path = Path()
            path.moveTo(l, t + this.height() / 4f)
            path.lineTo(l, t)
            path.lineTo(l + this.width() / 4f, t)
            // moveTo starts each corner as a separate subpath, so the four brackets are never
            // joined to each other.
            path.moveTo(r - this.width() / 4f, t)
            path.lineTo(r, t)
            path.lineTo(r, t + this.height() / 4f)
            path.moveTo(r, b - this.height() / 4f)
            path.lineTo(r, b)
            path.lineTo(r - this.width() / 4f, b)
            path.moveTo(l + this.width() / 4f, b)
            path.lineTo(l, b)
            path.lineTo(l, b - this.height() / 4f)
            canvas.drawPath(path, paint)
        }
    }
}
