/*
 * Shows a non-cancellable failure dialog for attendance checks, with the title, body and buttons
 * all set in the constructor. The type picks the liveness or face-comparison layout, canRetry
 * picks the negative button label, and showKnown replaces the two-button row with a single
 * acknowledge view. Every button dismisses the dialog first and then reports to the optional
 * Callback.
 */
package cn.solbedor.base.view

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import cn.solbedor.base.R
import com.blankj.utilcode.util.ScreenUtils
import unnamed.clickWithTrigger
import kotlin.math.roundToInt

class AttendanceErrDialog(
    context: Context, val type: Int,
    canRetry: Boolean = false, showKnown: Boolean = false,
    val callback: Callback? = null
) : Dialog(context, R.style.loading_dialog) {

    /**
     * type -> 1活体校验，其他为人脸对比
     */
    init {
        setContentView(R.layout.dialog_attendance_container)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.apply {
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // The width is 80% of the screen width, rounded, so 1080 px gives 864 px, and the
            // height follows the content.
            attributes.width = (ScreenUtils.getScreenWidth() * 0.8).roundToInt()
        }

        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val flContainer = findViewById<FrameLayout>(R.id.fl_container)
        val tvPositive = findViewById<TextView>(R.id.tv_positive)
        val tvNegative = findViewById<TextView>(R.id.tv_negative)
        val tvHint = findViewById<TextView>(R.id.tv_hint)
        val llBottom = findViewById<LinearLayout>(R.id.ll_bottom)
        val mbKnown = findViewById<View>(R.id.mb_known)

        // Only type 1 selects the liveness layout, and any other value, including 0 or negatives,
        // falls through to the face-comparison layout.
        when (type) {
            ATTENDANCE_DIALOG_TYPE_LIVENESS -> {
                tvTitle.text = "活体校验失败"
                val livenessContainer =
                    View.inflate(context, R.layout.layout_attendance_err_liveness, null)
                flContainer.addView(livenessContainer)
            }

            else -> {
                tvTitle.text = "人脸对比不通过"
                val ocrContainer =
                    View.inflate(context, R.layout.layout_attendance_err_ocr, null)
                flContainer.addView(ocrContainer)
            }
        }

        tvPositive.clickWithTrigger {
            dismiss()
            callback?.onPositiveClick()
        }
        tvNegative.text = if (canRetry) "再次识别" else "找工友协助"
        tvNegative.clickWithTrigger {
            dismiss()
            callback?.onNegativeClick()
        }

        // The acknowledge view reports through onPositiveClick, so callers cannot tell it apart
        // from the positive button.
        if (showKnown) {
            tvHint.visibility = View.GONE
            llBottom.visibility = View.GONE
            mbKnown.visibility = View.VISIBLE
            mbKnown.clickWithTrigger {
                dismiss()
                callback?.onPositiveClick()
            }
        }
    }

    interface Callback {

        /**
         * Both methods have empty defaults, so an implementation overrides only the clicks it
         * needs.
         */
        fun onPositiveClick() {}

        fun onNegativeClick() {}
    }

    companion object {
        private const val ATTENDANCE_DIALOG_TYPE_LIVENESS = 1
    }
}
