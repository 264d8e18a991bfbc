package unnamed

import com.blankj.utilcode.util.SizeUtils

/**
 * dp/sp/px conversion with the system display metrics (blankj SizeUtils); px2dp takes the Int
 * pixel values callers have.
 */
object DensityUtils {
    fun dp2px(dp: Float): Int = SizeUtils.dp2px(dp)

    fun sp2px(sp: Float): Int = SizeUtils.sp2px(sp)

    fun px2dp(px: Int): Int = SizeUtils.px2dp(px.toFloat())
}

typealias DpUtils = DensityUtils
typealias DimensionUtils = DensityUtils
typealias DisplayUtils = DensityUtils
