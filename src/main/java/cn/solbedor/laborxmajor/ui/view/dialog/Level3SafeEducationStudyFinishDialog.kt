/*
 * Shows a non-cancelable notice that the named project's level-three education is finished. A
 * sign-confirm action and a close icon go to optional callbacks, and neither click dismisses the
 * dialog.
 */
package cn.solbedor.laborxmajor.ui.view.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView

import cn.solbedor.laborxmajor.R

import kotlin.math.min
import unnamed.clickWithTrigger

class Level3SafeEducationStudyFinishDialog(context: Context, projectName:String, signConfirmBlock:(()->Unit)?, closeBlock:(()->Unit)?):Dialog(context,R.style.custom_dialog){
    init {
        setContentView(R.layout.dialog_study_finish)
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        val tvInfo = findViewById<TextView>(R.id.tv_desc)
        val tvConfirm = findViewById<TextView>(R.id.tv_sign_confirm)
        val ivClose = findViewById<TextView>(R.id.iv_delete)

        // Names longer than ten characters are cut to ten plus an ellipsis. A 12-character name
        // keeps its first 10 and gains "...", while an 8-character name stays whole.
        val proj = projectName.take(min(projectName.length, 10)) + if(projectName.length > 10) "..." else ""
        val format = String.format("恭喜您已学习完%s的三级教育内容，签字确认即可", proj)

        tvInfo.text = format

        tvConfirm.clickWithTrigger {
            signConfirmBlock?.invoke()
        }


        ivClose.clickWithTrigger {
            closeBlock?.invoke()
        }

    }
}
