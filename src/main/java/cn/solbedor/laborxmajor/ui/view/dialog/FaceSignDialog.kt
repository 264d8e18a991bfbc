/*
 * Shows a non-cancelable face-sign prompt. The sign button calls faceSignBlock and the close icon
 * calls closeBlock, each through clickWithTrigger. Back presses and outside taps are ignored and
 * neither click dismisses, so callers control closing.
 */
package cn.solbedor.laborxmajor.ui.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.View

import cn.solbedor.laborxmajor.R
import unnamed.clickWithTrigger

class FaceSignDialog(context: Context, faceSignBlock: (() -> Unit)?,closeBlock: (() -> Unit)?) : Dialog(context,R.style.custom_dialog){

    init {
        setContentView(R.layout.dialog_face_sign)
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        val btnFaceSign = findViewById<View>(R.id.tv_face_sign)
        val ivClose = findViewById<View>(R.id.iv_delete)
        btnFaceSign.clickWithTrigger {
            faceSignBlock?.invoke()
        }

        ivClose.clickWithTrigger {
            closeBlock?.invoke()
        }
    }

}
