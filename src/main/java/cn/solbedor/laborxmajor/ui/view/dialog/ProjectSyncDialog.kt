/*
 * Shows a non-cancelable notice of how many projects were synced for the user. Its single button
 * only calls checkHandler and does not dismiss the dialog.
 */
package cn.solbedor.laborxmajor.ui.view.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView

import cn.solbedor.laborxmajor.R
import unnamed.clickWithTrigger

class ProjectSyncDialog(context: Context, projectCount:Int, checkHandler:(()->Unit)?):Dialog(context,R.style.custom_dialog) {

    init {
        setContentView(R.layout.dialog_project_sync)
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        val btnConfirm = findViewById<TextView>(R.id.btn_confirm)
        val tvMsg = findViewById<TextView>(R.id.tv_message)

        btnConfirm.clickWithTrigger {
            checkHandler?.invoke()
        }
        // projectCount is concatenated into the message as is, so a count of zero still produces a
        // message.
        tvMsg.text = "您的老板正在使用蓝图助手行业版，已为您同步" + projectCount + "个项目"

    }
}
