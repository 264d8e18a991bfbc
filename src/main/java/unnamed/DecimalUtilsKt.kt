/*
 * Formats Double and Float values as strings with at least two fraction digits, and rounds a
 * Double half-up to a chosen number of places.
 */
package unnamed

import androidx.annotation.IntRange
import java.math.BigDecimal

/**
 * 小数点整理，不少于两位
 */
fun Double.completeDecimal(): String {
    var ret = toString()
    val arr = ret.split(".")
    // Pads at most one zero and trims nothing: 1.5 gives "1.50", while 3.14159 keeps all five
    // digits.
    if (arr[1].length < 2) {
        ret += "0"
    }
    return ret
}

/**
 *
 * 带四舍五入的取保留指定位小数
 */
fun Double.roundTo2DecimalPlaces(
    @IntRange(from = 0) decimalPlaces: Int = 2
): Double {
    // valueOf works from the double's decimal string, so 2.345 rounds half up to 2.35.
    return BigDecimal.valueOf(this).setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP).toDouble()
}

fun Float.completeDecimal(): String {
    var ret = toString()
    val arr = ret.split(".")
    if (arr[1].length < 2) {
        ret += "0"
    }
    return ret
}
