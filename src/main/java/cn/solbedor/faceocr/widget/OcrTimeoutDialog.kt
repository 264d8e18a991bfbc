/*
 * Non-cancelable notice dialog inflated from dialog_ocr_timeout and sized to 85% of the screen
 * width. Both the close icon and the confirm button simply dismiss it. It takes no callback, so a
 * caller only learns it closed through the standard Dialog listeners.
 */
package cn.solbedor.faceocr.widget

import android.app.Dialog
import android.content.Context
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import cn.solbedor.faceocr.R
import com.blankj.utilcode.util.ScreenUtils
import unnamed.clickWithTrigger
import kotlin.math.roundToInt

class OcrTimeoutDialog(context: Context) : Dialog(context, R.style.loading_dialog) {
    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_ocr_timeout)
        // The window attributes are changed in init, so the size is already set when the caller
        // shows the dialog.
        window?.attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes?.width = (ScreenUtils.getScreenWidth() * 0.85).roundToInt()

        val ivClose: ImageView = findViewById(R.id.iv_close)
        val tvConfirm: TextView = findViewById(R.id.tv_confirm)

        ivClose.clickWithTrigger { dismiss() }
        tvConfirm.clickWithTrigger { dismiss() }
    }
}
