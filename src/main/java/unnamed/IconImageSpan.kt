/*
 * Draws the span's drawable shifted right by a dp margin and centred on the midpoint of the font's
 * ascent and descent rather than sitting on the baseline; getSize adds the same margin so
 * following text does not overlap the icon.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/** An inline icon centred on the text line, with marginDp of space before it. */
class IconImageSpan(drawable: Drawable, private val marginDp: Int = 0) : ImageSpan(drawable) {
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
        super.getSize(paint, text, start, end, fm) + DensityUtils.dp2px(marginDp.toFloat())

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val d = drawable
        val fm = paint.fontMetricsInt
        // Example: with y=40, ascent=-30, descent=8 and an icon 20px tall, the top is 40 + (-22/2)
        // - 10 = 19.
        val transY = y + (fm.descent + fm.ascent) / 2 - d.bounds.height() / 2
        canvas.save()
        canvas.translate(x + DensityUtils.dp2px(marginDp.toFloat()), transY.toFloat())
        d.draw(canvas)
        canvas.restore()
    }
}
