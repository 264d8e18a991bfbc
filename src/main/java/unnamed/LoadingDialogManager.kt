/*
 * Keeps at most one loading dialog in static fields. Showing dismisses any previous dialog and
 * builds a spinner with a text view in code, updating changes only that text, and hiding dismisses
 * the dialog and clears both references.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/** The one app-wide loading dialog: a spinner with an optional text. */
object LoadingDialogManager {
    private var dialog: Dialog? = null
    private var textView: TextView? = null

    /**
     * Shows the loading dialog over [context] (an Activity), replacing one already showing.
     * mask dims what lies behind it; cancelable lets Back close it.
     */
    fun showLoadingDialog(context: Context?, title: String? = null, mask: Boolean = false, cancelable: Boolean = false) {
        // Hiding first means a second call replaces the dialog instead of stacking another window
        // on top.
        hideLoadingDialog()
        // A window cannot be shown for a finishing or destroyed activity, so the call stops here;
        // the earlier hide has still run.
        if (context == null || (context is Activity && (context.isFinishing || context.isDestroyed))) return
        val padding = DensityUtils.dp2px(16f)
        val text = TextView(context).apply {
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            text = title
            // With a null or empty title the text view is hidden, so the box shrinks to the
            // spinner alone.
            visibility = if (title.isNullOrEmpty()) android.view.View.GONE else android.view.View.VISIBLE
        }
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            background = GradientDrawable().apply {
                setColor(Color.parseColor("#B3000000"))
                cornerRadius = DensityUtils.dp2px(8f).toFloat()
            }
            addView(ProgressBar(context))
            addView(text, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        dialog = Dialog(context).apply {
            requestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
            setContentView(content)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            // Dialog windows dim what is behind them by default; clearing the flag leaves the
            // background undimmed unless mask is set.
            if (!mask) window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setCancelable(cancelable)
            setCanceledOnTouchOutside(false)
            show()
        }
        textView = text
    }

    /** Changes the text of the showing dialog (e.g. download progress). */
    fun updateLoadingDialog(title: String?) {
        // When no dialog is showing, textView is null and this does nothing.
        textView?.apply {
            text = title
            visibility = if (title.isNullOrEmpty()) android.view.View.GONE else android.view.View.VISIBLE
        }
    }

    fun hideLoadingDialog() {
        try {
            dialog?.dismiss()
        } catch (e: IllegalArgumentException) {
            // the window's activity is already gone
        }
        dialog = null
        textView = null
    }
}
