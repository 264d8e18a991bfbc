/*
 * Builds a modal red-packet dialog that shows up to three participant avatars and a head count
 * from a listing result, and runs the caller's block when the open image is tapped. Back press and
 * outside touches don't close it, so dismissal is left to the caller. setNumber fills in the
 * amount later and relies on the init block having bound tvPacketMoney.
 */
package cn.solbedor.laborxmajor.ui.view.dialog

import android.app.Dialog
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.entity.HttpListResult
import cn.solbedor.laborxmajor.entity.VideoUser
import unnamed.ImageLoader
import unnamed.clickWithTrigger
import unnamed.completeDecimal
import unnamed.roundTo2DecimalPlaces
import unnamed.setVisible

class RedPacketReceiveDialog(context: Context, result: HttpListResult<VideoUser>?, block: () -> Unit) :
        Dialog(context, R.style.RedPacketDialog) {

    lateinit var tvPacketMoney: TextView

    init {
        setContentView(R.layout.red_packet_receive_dialog)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        val ivOpen: ImageView = findViewById(R.id.iv_open)
        val ivRedAvatar1: ImageView = findViewById(R.id.iv_red_avatar1)
        val ivRedAvatar2: ImageView = findViewById(R.id.iv_red_avatar2)
        val ivRedAvatar3: ImageView = findViewById(R.id.iv_red_avatar3)
        tvPacketMoney = findViewById(R.id.tv_packet_money)
        val tvTotalPerson: TextView = findViewById(R.id.tv_total_person)
        if (result != null) {
            // Null head images are dropped before indexing, so the slots take the first non-null
            // URLs; e.g. four users with one null image still fill all three slots.
            val list = result.list?.map { it.headImg }?.filterNotNull()
            // With a null list or no images, the avatars and the head-count text keep their layout
            // defaults.
            if (!list.isNullOrEmpty()) {
                ivRedAvatar1.setVisible(list.isNotEmpty())
                ivRedAvatar2.setVisible(list.size >= 2)
                ivRedAvatar3.setVisible(list.size >= 3)
                ImageLoader.loadImage(list[0], ivRedAvatar1, true)
                if (list.size >= 2) {
                    ImageLoader.loadImage(list[1], ivRedAvatar2, true)
                }
                if (list.size >= 3) {
                    ImageLoader.loadImage(list[2], ivRedAvatar3, true)
                }
                tvTotalPerson.text = "当前有 ${result.total} 人一起在抢红包"
            }
        }
        ivOpen.clickWithTrigger {
            block()
            // The view is disabled after the first tap so block can't be started again from it.
            ivOpen.isEnabled = false
        }
    }

    fun setNumber(money: Double) {
        // The amount is rounded to two places before completeDecimal turns it into the displayed
        // text.
        tvPacketMoney.text = money.roundTo2DecimalPlaces().completeDecimal()
    }

}
