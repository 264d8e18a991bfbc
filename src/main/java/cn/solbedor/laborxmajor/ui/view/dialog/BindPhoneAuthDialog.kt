/*
 * Shows a non-cancelable prompt with two buttons whose clicks go through clickWithTrigger to the
 * optional auth and back callbacks. Neither button dismisses the dialog, so callers must close it
 * themselves.
 */
package cn.solbedor.laborxmajor.ui.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.View

import cn.solbedor.laborxmajor.R
import unnamed.clickWithTrigger

class BindPhoneAuthDialog(context: Context,authHandler:(()->Unit)?,backHandler:(()->Unit)?) :Dialog(context,R.style.custom_dialog){
    init {
        setContentView(R.layout.dialog_bind_auth)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        val btnAuth = findViewById<View>(R.id.mb_auth)
        val btnBack = findViewById<View>(R.id.mb_back)

        btnAuth.clickWithTrigger {
            authHandler?.invoke()
        }
        btnBack.clickWithTrigger {
            backHandler?.invoke()
        }
    }
}
