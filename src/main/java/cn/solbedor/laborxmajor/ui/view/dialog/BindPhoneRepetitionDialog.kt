/*
 * Shows a non-cancelable dialog with an existing user's avatar and name. The user picks between
 * keeping that account or using another, and each choice goes to an optional callback. Neither
 * button dismisses the dialog, so the handlers must close it.
 */
package cn.solbedor.laborxmajor.ui.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.entity.UserInfo

import com.bumptech.glide.Glide
import unnamed.clickWithTrigger

class BindPhoneRepetitionDialog(context: Context, userInfo: UserInfo, useThisHandler:(()->Unit)?, useOtherHandler:(()->Unit)?):Dialog(context,R.style.custom_dialog){
    init {
        setContentView(R.layout.dialog_bind_repetition)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        val btnUseThis = findViewById<View>(R.id.mb_useThis)
        val btnUseOther = findViewById<View>(R.id.mb_useOther)
        val ivAvatar = findViewById<ImageView>(R.id.iv_icon)
        val tvName = findViewById<TextView>(R.id.tv_name)

        btnUseThis.clickWithTrigger {
            useThisHandler?.invoke()
        }
        btnUseOther.clickWithTrigger {
            useOtherHandler?.invoke()
        }
        // Glide loads the avatar from userInfo.img into the icon view asynchronously, after the
        // click wiring is done.
        Glide.with(context).load(userInfo.img).into(ivAvatar)
        tvName.text = userInfo.userName
    }
}
