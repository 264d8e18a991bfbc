/*
 * Wraps Glide so callers load a URL or file into an ImageView, optionally circle-cropped, with an
 * optional request listener; both load overloads go through the private into helper. The bordered
 * variant uses CircleBorder, which circle-crops the bitmap and then paints a white ring on it.
 * ImageLoaderUtils is another name for the same object.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.bumptech.glide.request.RequestListener
import java.io.File
import java.security.MessageDigest

/** Glide image loading into views; circle = crop to a circle (avatars). */
object ImageLoader {
    fun loadImage(url: String?, imageView: ImageView, circle: Boolean, listener: RequestListener<Drawable>? = null) =
        into(Glide.with(imageView).load(url), imageView, circle, listener)

    fun loadImage(file: File, imageView: ImageView, circle: Boolean) =
        into(Glide.with(imageView).load(file), imageView, circle, null)

    /** Circle avatar with a white ring. */
    fun loadCircleImageWithBorder(url: String?, imageView: ImageView) {
        // The ring is 1dp, converted to pixels before it becomes the stroke width.
        Glide.with(imageView).load(url).transform(CircleBorder(DensityUtils.dp2px(1f).toFloat())).into(imageView)
    }

    private fun into(request: RequestBuilder<Drawable>, view: ImageView, circle: Boolean, listener: RequestListener<Drawable>?) {
        (if (circle) request.circleCrop() else request).listener(listener).into(view)
    }

    private class CircleBorder(private val width: Float) : BitmapTransformation() {
        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            val circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.STROKE
                color = Color.WHITE
                strokeWidth = width
            }
            val r = minOf(circle.width, circle.height) / 2f
            // A stroke is centred on its path, so the radius is reduced by half the width. For
            // example, a 100px crop with a 3px stroke draws at radius 48.5, and the ring's outer
            // edge lands exactly on the 50px edge.
            Canvas(circle).drawCircle(circle.width / 2f, circle.height / 2f, r - width / 2, paint)
            return circle
        }

        /**
         * Glide keys cached transformed results on this digest, so it includes the width. equals
         * and hashCode use the same width, so borders of equal width share cache entries.
         */
        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            messageDigest.update("CircleBorder$width".toByteArray())
        }

        override fun equals(other: Any?) = other is CircleBorder && other.width == width
        override fun hashCode() = width.hashCode()
    }
}

typealias ImageLoaderUtils = ImageLoader
