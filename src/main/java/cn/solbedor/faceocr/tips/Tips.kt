package cn.solbedor.faceocr.tips

import cn.solbedor.faceocr.R
import com.blankj.utilcode.util.Utils
import unnamed.TipsBase

/** Camera not previewing: no buttons. */
class IdleTips : TipsBase() {
    override fun getTips(): String = Utils.getApp().getString(R.string.attendance_tips_idle)
}

/** A photo was taken: again or confirm. */
class TakingPhotoTips : TipsBase() {
    override fun getBottomButtonIds(): List<Int> = arrayListOf(2, 3)

    override fun getTips(): String = Utils.getApp().getString(R.string.attendance_tips_taking_photo)
}

/** The photo is being saved and handed back: no buttons. */
class UploadingTips : TipsBase() {
    override fun getTips(): String = Utils.getApp().getString(R.string.attendance_tips_uploading)
}
