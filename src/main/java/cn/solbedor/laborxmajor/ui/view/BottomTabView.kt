/*
 * Builds one bottom-navigation tab from a BottomTabParams: a label colored by a color state list,
 * an icon and a message badge. setChecked swaps the icon and the label's selected state.
 * setMessage hides, shortens or sizes the badge depending on its text.
 */
package cn.solbedor.laborxmajor.ui.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import cn.solbedor.laborxmajor.R
import unnamed.BottomTabBinding
import unnamed.ContextColorUtils
import unnamed.DensityUtils
import unnamed.setVisible

class BottomTabView(
    context: Context,
    val params: BottomTabParams,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val binding: BottomTabBinding = BottomTabBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.tvTab.text = params.title
        binding.tvTab.setTextColor(ContextColorUtils.getColorStateList(context, params.colorRes))
        binding.ivIcon.setImageResource(params.normalIcon)
    }

    fun setChecked(checked: Boolean) {
        // The label is hidden only when the tab is checked and selectedBigIcon is true. In every
        // other case it stays visible.
        binding.tvTab.setVisible(!params.selectedBigIcon || !checked)
        binding.tvTab.isSelected = checked
        binding.ivIcon.setImageResource(if (checked) params.selectedIcon else params.normalIcon)
    }

    fun setMessage(text: String?) {
        if (text.isNullOrEmpty()) {
            binding.tvPoint.setVisible(false)
            return
        }
        binding.tvPoint.setVisible(true)
        // Text longer than four characters is replaced, so "12345" shows as "..." while "99" is
        // kept as is.
        val message = if (text.length > 4) {
            "..."
        } else {
            text
        }
        // The text is measured at 12sp. If it is wider than 20dp the badge wraps its content;
        // otherwise it gets a fixed 20dp width. The height is always 20dp.
        val paint = Paint()
        paint.textSize = DensityUtils.sp2px(12f).toFloat()
        val width = paint.measureText(message)
        val layoutParams = binding.tvPoint.layoutParams
        if (width > DensityUtils.dp2px(20f)) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            layoutParams.width = DensityUtils.dp2px(20f)
        }
        layoutParams.height = DensityUtils.dp2px(20f)
        binding.tvPoint.text = message
    }

    data class BottomTabParams(
        val title: String,
        val normalIcon: Int,
        val selectedIcon: Int,
        val colorRes: Int = R.color.tab_color_normal,
        val selectedBigIcon: Boolean = false
    )

}
