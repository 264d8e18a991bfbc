package unnamed

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.NumberPicker

/**
 * Wheel style and custom layout shared by the time and options picker builders. NumberPicker
 * draws its own divider and side rows, so it takes only the size and the centre colour.
 */
open class PickerStyle(val context: Context) {
    internal var layoutRes = 0
    internal var customListener: ((View?) -> Unit)? = null
    internal var textSizeSp = 18
    internal var dividerColor = Color.LTGRAY
    internal var textColorOut = Color.GRAY
    internal var textColorCenter = Color.BLACK
    internal var lineSpacingMultiplier = 1.6f
}

/**
 * A bottom dialog of NumberPicker wheels. The custom layout (setLayoutRes) holds the buttons and a
 * LinearLayout, found by containerId, that receives the wheels.
 */
abstract class BasePickerView(private val style: PickerStyle, containerId: Int) {
    protected val context: Context = style.context
    private val dialog = Dialog(context)
    private var dismissListener: (() -> Unit)? = null
    protected val root: View
    protected val container: LinearLayout

    init {
        root = if (style.layoutRes != 0) {
            LayoutInflater.from(context).inflate(style.layoutRes, null)
        } else {
            LinearLayout(context)
        }
        container = root.findViewById(containerId) ?: (root as LinearLayout)
        container.orientation = LinearLayout.HORIZONTAL
        style.customListener?.invoke(root)
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
        dialog.setContentView(root)
        dialog.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        dialog.setOnDismissListener { dismissListener?.invoke() }
    }

    /** Makes one wheel in the container (weight 1). */
    protected fun addWheel(): NumberPicker = NumberPicker(context).apply {
        descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        wrapSelectorWheel = false
        textSize = style.textSizeSp * context.resources.displayMetrics.scaledDensity
        textColor = style.textColorCenter
        container.addView(this, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
    }

    /** Puts values into a wheel, keeping the selection inside them. */
    protected fun NumberPicker.setValues(values: List<String>, selected: Int) {
        displayedValues = null
        minValue = 0
        maxValue = (values.size - 1).coerceAtLeast(0)
        displayedValues = if (values.isEmpty()) arrayOf("") else values.toTypedArray()
        value = selected.coerceIn(minValue, maxValue)
        visibility = if (values.isEmpty()) View.GONE else View.VISIBLE
    }

    fun setOnDismissListener(listener: () -> Unit) {
        dismissListener = listener
    }

    fun show() = dialog.show()

    fun dismiss() = dialog.dismiss()

    fun isShowing() = dialog.isShowing

    /** Reports the current selection to the select listener (the confirm button calls this). */
    abstract fun returnData()
}

/** Builder setters shared by both builders; each returns the builder. */
@Suppress("UNCHECKED_CAST")
abstract class PickerBuilder<B : PickerBuilder<B>>(context: Context) {
    internal val style = PickerStyle(context)

    fun setLayoutRes(layoutRes: Int, listener: (View?) -> Unit): B = apply {
        style.layoutRes = layoutRes
        style.customListener = listener
    } as B

    fun setContentTextSize(sp: Int): B = apply { style.textSizeSp = sp } as B
    fun setDividerColor(color: Int): B = apply { style.dividerColor = color } as B
    fun setTextColorOut(color: Int): B = apply { style.textColorOut = color } as B
    fun setTextColorCenter(color: Int): B = apply { style.textColorCenter = color } as B
    fun setLineSpacingMultiplier(multiplier: Float): B = apply { style.lineSpacingMultiplier = multiplier } as B
}
