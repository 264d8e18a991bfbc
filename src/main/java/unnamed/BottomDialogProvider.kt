/*
 * Builds a bottom-anchored dialog from plain views and returns it without showing it, so the
 * caller must call show. The views are a grey-backed vertical column of white TextView rows: a
 * ListView adapter makes one row per entry, and a separate cancel row sits under an 8 dp gap. An
 * item tap dismisses the dialog before reporting the tap. The cancel row, and Back or an outside
 * touch when allowed, all go through the dialog's cancel listener.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import cn.solbedor.laborxmajor.entity.ActionSheet

/**
 * Bottom action sheet: an optional title, one row per [ActionSheet] (icon unless resourceId is
 * -1) and a 取消 row. cancelable lets Back and touches outside close it, which counts as cancel.
 */
object BottomDialogProvider {
    /**
     * onCancelClick comes only from the dialog's cancel listener, so it does not follow an item
     * tap, which dismisses rather than cancels.
     */
    interface ActionListener {
        fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long)
        fun onCancelClick()
    }

    /**
     * These three add no members; any of them can be passed where an ActionListener is taken.
     */
    interface OnActionSheetClickListener : ActionListener
    interface Callback : ActionListener
    interface Listener : ActionListener

    fun showBottomDialog(activity: Activity?, list: List<ActionSheet>, itemColor: String?, cancelable: Boolean, listener: ActionListener): Dialog =
        showBottomDialog(activity, null, list, itemColor, cancelable, listener)

    fun showBottomDialog(
        activity: Activity?, title: String?, list: List<ActionSheet>, itemColor: String?, cancelable: Boolean, listener: ActionListener
    ): Dialog {
        // With no activity, the application from blankj Utils is used as the context.
        val context = activity ?: com.blankj.utilcode.util.Utils.getApp()
        val dialog = Dialog(context)
        val rowHeight = DensityUtils.dp2px(50f)
        // Null or empty itemColor falls back to #333333; any other string goes to
        // Color.parseColor, which throws on text it cannot read.
        val textColor = if (itemColor.isNullOrEmpty()) Color.parseColor("#333333") else ColorUtils.parseColor(itemColor)
        // One row builder shared by the title, the items and the cancel row; minHeight makes each
        // row at least 50 dp tall.
        fun row(text: String?, color: Int) = TextView(context).apply {
            this.text = text
            gravity = Gravity.CENTER
            textSize = 16f
            setTextColor(color)
            setBackgroundColor(Color.WHITE)
            minHeight = rowHeight
        }
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.parseColor("#F5F5F5"))
        }
        if (!title.isNullOrEmpty()) {
            // The title row reuses the item style, made smaller and grey.
            content.addView(row(title, Color.parseColor("#999999")).apply { textSize = 13f })
        }
        val listView = ListView(context).apply {
            adapter = object : BaseAdapter() {
                override fun getCount() = list.size
                override fun getItem(position: Int) = list[position]
                override fun getItemId(position: Int) = position.toLong()
                // convertView is not reused, so a fresh TextView is built for every position.
                override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View =
                    row(list[position].actionTitle, textColor).apply {
                        val icon = list[position].resourceId
                        // Both -1 and 0 mean no icon, since 0 is never a valid resource id.
                        if (icon != -1 && icon != 0) {
                            setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
                            compoundDrawablePadding = DensityUtils.dp2px(8f)
                        }
                    }
            }
            // The dialog is dismissed first, so the listener runs with the sheet already closing.
            setOnItemClickListener { parent, view, position, id ->
                dialog.dismiss()
                listener.onItemClick(parent, view, position, id)
            }
        }
        content.addView(listView)
        // The cancel row calls cancel, not dismiss, so the cancel listener fires and onCancelClick
        // is reported.
        content.addView(row("取消", textColor).apply { setOnClickListener { dialog.cancel() } }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight).apply {
            topMargin = DensityUtils.dp2px(8f)
        })
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
        dialog.setContentView(content)
        // One flag drives both Back and outside touches; when it is false, only the cancel row or
        // an item closes the sheet.
        dialog.setCancelable(cancelable)
        dialog.setCanceledOnTouchOutside(cancelable)
        dialog.setOnCancelListener { listener.onCancelClick() }
        // The window is anchored to the bottom at full width, and its height follows the content.
        dialog.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return dialog
    }
}

typealias BottomDialogUtils = BottomDialogProvider
typealias ActionSheetDialog = BottomDialogProvider
typealias ActionSheetDialogs = BottomDialogProvider
