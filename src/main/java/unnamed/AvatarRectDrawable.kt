/*
 * Draws an optional wrapped drawable stretched to its bounds, then strokes an L-shaped bracket at
 * each of the four corners in the main color, 3 dp wide.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import cn.solbedor.base.R

/** A background that draws the wrapped one and, over it, the corner brackets of the face frame. */
class AvatarRectDrawable(context: Context, private val inner: Drawable?) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = DensityUtils.dp2px(3f).toFloat()
        color = ContextColorUtils.getColor(context, R.color.main_color)
    }

    override fun draw(canvas: Canvas) {
        inner?.let {
            // The wrapped drawable is given these bounds on every draw, so it always fills the
            // same rectangle.
            it.bounds = bounds
            it.draw(canvas)
        }
        // Each arm is a sixth of the width and is used for vertical arms too. For example, a
        // 300×600 px box gets 50 px arms in both directions.
        val arm = bounds.width() / 6f
        val l = bounds.left.toFloat()
        val t = bounds.top.toFloat()
        val r = bounds.right.toFloat()
        val b = bounds.bottom.toFloat()
        // drawLines takes four floats per segment, so this draws eight segments: one horizontal
        // and one vertical arm from each corner.
        canvas.drawLines(floatArrayOf(
            l, t, l + arm, t, l, t, l, t + arm,
            r, t, r - arm, t, r, t, r, t + arm,
            l, b, l + arm, b, l, b, l, b - arm,
            r, b, r - arm, b, r, b, r, b - arm,
        ), paint)
    }

    /**
     * Alpha and the color filter change only the bracket paint, never the wrapped drawable.
     */
    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
