/*
 * Shows a red-packet styled tips dialog. Back press and outside touches can't close it, so the
 * tv_got_it click is the only way it dismisses itself.
 */
package cn.solbedor.laborxmajor.ui.view.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import cn.solbedor.laborxmajor.R
import unnamed.clickWithTrigger

class RedPacketTipsDialog(context: Context) : Dialog(context, R.style.RedPacketDialog) {

    init {
        setContentView(R.layout.red_packet_tips_dialog)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        val tvGotIt: TextView = findViewById(R.id.tv_got_it)
        tvGotIt.clickWithTrigger {
            dismiss()
        }
    }

}
