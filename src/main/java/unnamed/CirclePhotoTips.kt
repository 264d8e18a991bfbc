/*
 * Supplies a tip string from the app's resources and bottom button ids 0 and 1, both built again
 * on each call.
 */
package unnamed

import cn.solbedor.faceocr.R
import com.blankj.utilcode.util.Utils

open class CirclePhotoTips : TipsBase() {
    override fun getBottomButtonIds(): List<Int> {
        return arrayListOf(
            0, 1
        )
    }

    override fun getTips(): String {
        return Utils.getApp().getString(R.string.attendance_tips_circle_photo)
    }
}
