package unnamed

import android.graphics.Color

object ColorUtils {
    /** "#RRGGBB", "#AARRGGBB" or a colour name; throws IllegalArgumentException otherwise. */
    @JvmStatic
    fun parseColor(color: String?): Int = Color.parseColor(color)
}
