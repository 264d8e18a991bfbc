/*
 * Extension functions that convert between pixels, dp and sp, mostly through
 * TypedValue.applyDimension on a chosen DisplayMetrics; Int-returning variants truncate.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.Utils

fun Context.px2dp(value: Float): Int {
    // Uses the system density, not this context's, then rounds: 45px at density 2 gives 22.5 + 0.5
    // = 23.
    val scale = Resources.getSystem().displayMetrics.density
    return (value / scale + 0.5f).toInt()
}

fun DisplayMetrics.dp2px(value: Float) = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP, value, this
)

fun DisplayMetrics.sp2px(value: Float) = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_SP, value, this
)

fun Resources.dp2px(value: Float) = displayMetrics.dp2px(value)

fun Resources.sp2px(value: Float) = displayMetrics.sp2px(value)

fun Context.dp2px(value: Float) = resources.dp2px(value)

/**
 * Reads resources from the application returned by Utils.getApp, not from the fragment.
 */
fun Fragment.dp2px(value: Float) = Utils.getApp().resources.dp2px(value)

/**
 * toInt truncates: 1.5dp at density 3 is 4.5px, giving 4.
 */
fun Context.dp2pxi(value: Float) = resources.dp2px(value).toInt()

fun Fragment.dp2pxi(value: Float) = dp2px(value).toInt()

fun Context.sp2px(value: Float) = resources.sp2px(value)

fun Float.sp2px(): Int = DensityUtils.sp2px(this)

fun Int.px2dp(): Int = DensityUtils.px2dp(this)
