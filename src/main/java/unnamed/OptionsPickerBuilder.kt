/*
 * Builds and drives a three-wheel picker. The builder holds a unit label for each wheel, a change
 * listener and a result listener. The view fills its wheels either in linked mode, where the
 * second wheel's list depends on the first selection, or in independent mode. Each shown value is
 * its toString plus the wheel's label, and results are reported as indexes.
 */
package unnamed

import android.content.Context
import android.view.View
import cn.solbedor.laborxmajor.R

/** Builds a picker of up to three option wheels; listener gets the indexes on returnData(). */
class OptionsPickerBuilder(context: Context, internal val listener: (Int, Int, Int, View?) -> Unit) :
    PickerBuilder<OptionsPickerBuilder>(context) {
    internal var labels = arrayOf("", "", "")
    internal var changeListener: ((Int, Int, Int) -> Unit)? = null

    /** Units shown after the values of each wheel. */
    fun setLabels(label1: String?, label2: String?, label3: String?) = apply {
        labels = arrayOf(label1 ?: "", label2 ?: "", label3 ?: "")
    }

    fun setOptionsSelectChangeListener(listener: (Int, Int, Int) -> Unit) = apply { changeListener = listener }

    fun <T> build() = OptionsPickerView<T>(this)
}

/**
 * Up to three wheels: setPicker links the second wheel to the first (one list per first item),
 * setNPicker gives independent wheels.
 */
class OptionsPickerView<T> internal constructor(private val builder: OptionsPickerBuilder) :
    BasePickerView(builder.style, R.id.optionspicker) {
    private val wheels = List(3) { addWheel() }
    private var options1: List<T> = emptyList()
    private var linked2: List<List<T>>? = null
    private var options2: List<T>? = null
    private var options3: List<T>? = null

    init {
        wheels.forEachIndexed { i, wheel ->
            wheel.setOnValueChangedListener { _, _, _ ->
                if (i == 0 && linked2 != null) fill(1, linked2!!.getOrNull(wheels[0].value), 0)
                builder.changeListener?.invoke(index(0), index(1), index(2))
            }
        }
        // Starts in independent mode with all wheels filled from empty lists until data is set.
        setNPicker(emptyList(), null, null)
    }

    fun setPicker(options1: List<T>) = setNPicker(options1, null, null)

    fun setPicker(options1: List<T>, options2: List<List<T>>?) {
        this.options1 = options1
        linked2 = options2
        this.options2 = null
        options3 = null
        fill(0, options1, 0)
        fill(1, options2?.getOrNull(0), 0)
        fill(2, null, 0)
    }

    fun setNPicker(options1: List<T>, options2: List<T>?, options3: List<T>?) {
        this.options1 = options1
        linked2 = null
        this.options2 = options2
        this.options3 = options3
        fill(0, options1, 0)
        fill(1, options2, 0)
        fill(2, options3, 0)
    }

    fun setSelectOptions(option1: Int) = setSelectOptions(option1, 0, 0)

    fun setSelectOptions(option1: Int, option2: Int) = setSelectOptions(option1, option2, 0)

    fun setSelectOptions(option1: Int, option2: Int, option3: Int) {
        fill(0, options1, option1)
        // The first wheel is filled first, so in linked mode index(0) is already option1 and
        // option2 indexes that item's list.
        fill(1, linked2?.getOrNull(index(0)) ?: options2, option2)
        fill(2, options3, option3)
    }

    private fun fill(wheel: Int, values: List<T>?, selected: Int) {
        wheels[wheel].setValues(values.orEmpty().map { "$it${builder.labels[wheel]}" }, selected)
    }

    /**
     * A wheel that is not VISIBLE reports index 0 instead of its stored value.
     */
    private fun index(wheel: Int) = if (wheels[wheel].visibility == View.VISIBLE) wheels[wheel].value else 0

    override fun returnData() = builder.listener(index(0), index(1), index(2), root)
}
