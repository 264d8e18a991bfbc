/*
 * Shows String items of a MultiType list as text rows: onCreateViewHolder builds the TextView in
 * code, with no layout file, and onBindViewHolder only sets its text.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import com.drakeet.multitype.ItemViewDelegate

/** MultiType row for a String: a grey header line. */
class StringItemDelegate : ItemViewDelegate<String, BaseViewHolder>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): BaseViewHolder {
        // 12dp converted to pixels once per holder and applied on all four sides.
        val padding = DensityUtils.dp2px(12f)
        return BaseViewHolder(TextView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(padding, padding, padding, padding)
            setTextColor(Color.parseColor("#999999"))
            textSize = 13f
        })
    }

    /**
     * The cast holds because every holder's view is the TextView made in onCreateViewHolder.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, item: String) {
        (holder.itemView as TextView).text = item
    }
}

typealias TitleAdapter = StringItemDelegate
