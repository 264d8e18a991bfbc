/*
 * Sets text on an AppCompatTextView with an AbsoluteSizeSpan that covers the whole text at the
 * view's current textSize.
 */
package cn.solbedor.laborxmajor.ui.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import android.text.style.AbsoluteSizeSpan

class ETextView(context: Context, attrs: AttributeSet?) :
    AppCompatTextView(context, attrs) {

    fun setCustomText(source: CharSequence?) {
        // Null or empty text skips the span, since there is no range to cover.
        if (source.isNullOrEmpty()) {
            super.setText(source)
            return
        }
        // textSize is in pixels, which matches the pixel-based AbsoluteSizeSpan constructor used
        // below.
        val textSize = textSize.toInt()
        // A SpannableStringBuilder passed in is changed in place, so the caller's object keeps the
        // span afterwards. Any other CharSequence is copied first.
        val target = if (source is SpannableStringBuilder) {
            source.setSpan(
                AbsoluteSizeSpan(textSize),
                0,
                source.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            source
        } else {
            SpannableStringBuilder(source).also {
                it.setSpan(
                    AbsoluteSizeSpan(textSize),
                    0,
                    source.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        super.setText(target)
    }

}
