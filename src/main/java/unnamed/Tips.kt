package unnamed

import cn.solbedor.faceocr.R
import com.blankj.utilcode.util.Utils

/**
 * A face camera state: which bottom buttons show (child indexes of llMenu: 0 take, 1 switch, 2 again, 3 confirm) and the tip text.
 */
abstract class TipsBase {
    open fun getBottomButtonIds(): List<Int> = emptyList()

    open fun getTips(): String = ""
}

/** Scanning the face: no buttons. */
class ScanTips : TipsBase() {
    override fun getTips(): String = Utils.getApp().getString(R.string.attendance_tips_scan)
}

/** The offline camera's preview: like the circle photo state, but it takes the photo itself, so no buttons. */
class DefaultPreviewCameraState : CirclePhotoTips() {
    override fun getBottomButtonIds(): List<Int> = emptyList()
}
