/*
 * Shows a title and a description in a dialog built from its own layout and style. The dialog is
 * as tall as its content and 60% of the screen width.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.view.WindowManager
import android.widget.TextView
import cn.solbedor.laborxmajor.R
import com.blankj.utilcode.util.ScreenUtils
import kotlin.math.roundToInt

class MessageDialog(context: Context, title: CharSequence, desc: CharSequence) :
    Dialog(context, R.style.anim_dialog) {

    init {
        setContentView(R.layout.adjust_message_dialog_layout)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val tvDesc = findViewById<TextView>(R.id.tv_desc)
        val window = window
        // Sizing is skipped when the dialog has no window.
        if (window != null) {
            val attr = window.attributes
            attr.height = WindowManager.LayoutParams.WRAP_CONTENT
            // On a screen 1080 pixels wide, this gives 648 pixels.
            attr.width = (ScreenUtils.getScreenWidth() * 0.6).roundToInt()
        }
        tvTitle.text = title
        tvDesc.text = desc
    }
}
