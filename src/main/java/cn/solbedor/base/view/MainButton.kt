/*
 * Custom button view that inflates btn_main into itself and applies the text and mainStyle
 * attributes read from XML.
 */
package cn.solbedor.base.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import cn.solbedor.base.R

@SuppressLint("UseCompatLoadingForDrawables", "ResourceAsColor")
class MainButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    init {
        val obtain = context.obtainStyledAttributes(attrs, R.styleable.MainButton)
        val text = obtain.getString(R.styleable.MainButton_text)
        val mainStyle = obtain.getBoolean(R.styleable.MainButton_mainStyle, true)
        LayoutInflater.from(context).inflate(R.layout.btn_main, this, true)
        val tvText = findViewById<TextView>(R.id.tv_text)
        val flRoot = findViewById<FrameLayout>(R.id.fl_root)
        // When the text attribute is absent, getString returns null and the label stays empty.
        tvText.text = text
        // mainStyle defaults to true, which keeps the layout's own look, and only an explicit
        // false swaps in the secondary background and main_color text.
        if (!mainStyle) {
            flRoot.background = context.getDrawable(R.drawable.btn_sub_main_shape)
            tvText.setTextColor(context.getColor(R.color.main_color))
        }
    }
}
