package unnamed

import android.content.Context
import com.aglframework.smzh.c

/** AGL preview filters: skin whitening and smoothing (levels 0..1), and a slot for one more filter. */
class BeautyFilter(val context: Context) : c() {
    var whiteLevel = 0f
        private set

    fun setWhiteLevel(level: Float) {
        whiteLevel = level
    }
}

class SmoothFilter(val context: Context) : c() {
    var smoothLevel = 0f
        private set

    fun setSmoothLevel(level: Float) {
        smoothLevel = level
    }
}

open class ExtraFilter : c()
