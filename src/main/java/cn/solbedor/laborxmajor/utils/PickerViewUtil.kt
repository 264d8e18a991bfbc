/*
 * Shows bottom-sheet pickers for a date, an hour-minute time, one column or up to three columns,
 * and hands the result to a caller's callback when the dialog closes. Each show function builds a
 * picker, applies the shared text size, colors and line spacing, and inflates a custom layout.
 * That layout's cancel and submit buttons act on whichever picker is stored in timePickerView or
 * multiPickerView. The selection callback only records the result and raises a confirm flag; the
 * dismiss listener then passes both to the caller, so cancelling reports the default value with
 * false. multiIndexList keeps the last known column indices so that a change event can be traced
 * to one column.
 */
package cn.solbedor.laborxmajor.utils

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.app.AppApplication
import java.util.Calendar
import java.util.Date
import com.blankj.utilcode.util.BarUtils
import unnamed.ContextColorUtils
import unnamed.DateUtils
import unnamed.NumberPadder
import unnamed.OptionsPickerBuilder
import unnamed.OptionsPickerView
import unnamed.TimePickerBuilder
import unnamed.TimePickerView
import unnamed.clearClockTime
import unnamed.clickWithTrigger

object PickerViewUtil {
    /**
     * The most recently shown picker of each kind; the layout buttons reach the picker only
     * through these fields, so each one is assigned as soon as its picker is shown.
     */
    var timePickerView: TimePickerView? = null
    var multiPickerView: OptionsPickerView<String>? = null

    /**
     * 记录多列picker上一次的index
     */
    private var multiIndexList: ArrayList<Int> = arrayListOf(0, 0, 0)

    /**
     * value, start and end are parsed as "yyyy-MM-dd"; empty start or end falls back to a fixed
     * early date or fifty years from today.
     */
    fun showDatePicker(
        context: Context,
        value: String,
        start: String,
        end: String,
        fields: String,
        block: (date: String, isConfirm: Boolean) -> Unit
    ) {
        var _start = start
        var _end = end

        if (TextUtils.isEmpty(start)) {
            _start = "1900-01-01"
        }
        if (TextUtils.isEmpty(end)) {
            val today = Calendar.getInstance()
            today.add(Calendar.YEAR, 50)
            // Month and day are written without zero padding here.
            _end = "${today.get(Calendar.YEAR)}-${today.get(Calendar.MONTH) + 1}-${today.get(
                Calendar.DAY_OF_MONTH
            )}"
        }
        // Shared by the select callback and the dismiss listener; they stay false and empty unless
        // submit runs returnData before the dismiss.
        var isConfirm = false
        var time = ""
        val pvTime = getTimePickerBuilder(context) { date, v ->
            Log.d("PickerViewUtil", "showDatePicker() called with: date = ${date}, v = $v")
            isConfirm = true
            time = DateUtils.dateToString(date, "yyyy-MM-dd")
        }.setLayoutRes(R.layout.common_picker_date) { v ->
            if (v != null) {
                val btnCancel = v.findViewById<TextView>(R.id.tv_cancel)
                btnCancel.clickWithTrigger {
                    timePickerView?.dismiss()
                }
                val btnSubmit = v.findViewById<TextView>(R.id.tv_submit)
                btnSubmit.clickWithTrigger {
                    // returnData must come before dismiss so that time and isConfirm are set
                    // before the dismiss listener reads them.
                    timePickerView?.returnData()
                    timePickerView?.dismiss()
                }
                val navBar = v.findViewById<View>(R.id.view_nav_bar)
                val params = navBar.layoutParams
                // Sizes the spacer view at the bottom of the layout to the navigation bar height.
                params.height = BarUtils.getNavBarHeight()
                navBar.layoutParams = params
            }
        }.apply {
            // Of the first three flags, the first is always on, the second is on for "month" or
            // "day", and the third only for "day". Any other fields value shows the first column
            // alone, and the last three are always off.
            val type = booleanArrayOf(true, fields == "month" || fields == "day", fields == "day", false, false, false)
            setType(type)
        }
            .setDate(getCalendar(value))
            .setRangDate(getCalendar(_start), getCalendar(_end))//起始终止年月日设定
            .build()
        pvTime.setOnDismissListener {
            block.invoke(time, isConfirm)
        }
        pvTime.show()
        timePickerView = pvTime
    }

    /**
     * 时分的选择器
     */
    fun showTimePicker(context: Context, value: String, start: String, end: String, block: (date: String, isConfirm: Boolean) -> Unit) {
        // start and end are "HH:mm" strings; value must name an hour present in the generated
        // list.
        val timeList = getTimeList(start, end)
        //设置初始状态
        val defaultIndex = getTimeSelectOptions(value, timeList)

        var isConfirm = false
        var time = ""
        val pvOptions = OptionsPickerBuilder(context) { options1: Int, options2: Int, options3: Int, v: View? ->
            Log.d("PickerViewUtil", "showTimePicker() called with: options1 = $options1, options2 = $options2, options3 = $options3, v = $v")
            isConfirm = true
            // Both lookups use options1 because the minute lists are nested per hour.
            time = "${NumberPadder.plusZero(timeList.first[options1])}:${NumberPadder.plusZero(timeList.second[options1][options2])}"
        }
            .setLabels("时", "分", "") //设置选择的三级单位
        initMultiOptions(pvOptions)
        val pickerView = pvOptions.build<String>()
        // Linked lists: the second column shows the minute list at the index of the selected hour.
        pickerView.setPicker(timeList.first, timeList.second)
        //设置初始状态
        pickerView.setSelectOptions(defaultIndex.first, defaultIndex.second)
        pickerView.setOnDismissListener {
            block.invoke(time, isConfirm)
        }
        pickerView.show()
        multiPickerView = pickerView
    }

    fun showMultiPicker(
        context: Context, value: List<Int>, range: List<List<String>>,
        confirmBlock: (dataList: List<Int>, isConfirm: Boolean) -> Unit,
        updateBlock: (column: Int, index: Int) -> Unit
    ) {
        // With no columns nothing is shown and confirmBlock is never called.
        if (range.isEmpty()) {
            return
        }
        var isConfirm = false
        var dataList: List<Int> = arrayListOf()
        // Missing entries in value default to index 0, so there are always three stored indices.
        multiIndexList = arrayListOf(value.getOrNull(0) ?: 0, value.getOrNull(1) ?: 0, value.getOrNull(2) ?: 0)
        val pvOptions = OptionsPickerBuilder(context) { options1: Int, options2: Int, options3: Int, v: View? ->
            Log.d("PickerViewUtil", "showMultiPicker() called with: options1 = $options1, options2 = $options2, options3 = $options3, v = $v")
            // Keeps only as many indices as value had, for example value of size 2 gives
            // [options1, options2]; an empty value keeps all three.
            dataList = mutableListOf(options1, options2, options3).run {
                if (value.isNotEmpty()) {
                    this.subList(0, value.size.coerceAtMost(this.size))
                } else {
                    this
                }
            }
            isConfirm = true
        }.apply {
            initMultiOptions(this)
        }.setOptionsSelectChangeListener { options1, options2, options3 ->
            Log.d(
                "PickerViewUtil",
                "showMultiPicker() select change called with: options1 = $options1, options2 = $options2, options3 = $options3"
            )
            // multiIndexList is refreshed only by showMultiPicker and updateMultiPicker, so the
            // change is measured against the indices last passed to either.
            val selectPair = checkMultiColumn(multiIndexList, arrayListOf(options1, options2, options3))
            Log.d("PickerViewUtil", "showMultiPicker: 修改的列为:${selectPair.first} 修改的值为:${selectPair.second}")
            updateBlock(selectPair.first, selectPair.second)
        }.build<String>()
        // Independent columns; the second and third may be null when range has fewer lists.
        pvOptions.setNPicker(range[0], range.getOrNull(1), range.getOrNull(2))
        pvOptions.setSelectOptions(value.getOrNull(0) ?: 0, value.getOrNull(1) ?: 0, value.getOrNull(2) ?: 0)
        pvOptions.setOnDismissListener {
            confirmBlock.invoke(dataList, isConfirm)
        }
        pvOptions.show()
        multiPickerView = pvOptions
    }

    /**
     * 判断多列的变化，找到改动的列
     */
    private fun checkMultiColumn(list1: List<Int>, list2: List<Int>): Pair<Int, Int> {
        // If several indices differ, the last one wins. For example, [1,2,0] against [1,4,0] gives
        // (1,4), and no difference gives (0,0). list2 must be at least as long as list1.
        var changeIndex = 0
        var changeValue = 0
        list1.forEachIndexed { index, s ->
            if (s != list2[index]) {
                changeIndex = index
                changeValue = list2[index]
            }
        }
        return Pair(changeIndex, changeValue)
    }

    /**
     * Replaces the columns and selection of the current option picker; with no picker shown, only
     * the stored indices change, and an empty range leaves the columns untouched.
     */
    fun updateMultiPicker(context: Context, value: List<Int>, range: List<List<String>>) {
        multiIndexList = arrayListOf(value.getOrNull(0) ?: 0, value.getOrNull(1) ?: 0, value.getOrNull(2) ?: 0)
        multiPickerView?.let {
            if (range.isNotEmpty()) {
                it.setNPicker(range[0], range.getOrNull(1), range.getOrNull(2))
                it.setSelectOptions(multiIndexList[0], multiIndexList[1], multiIndexList[2])
            }
        }
    }

    fun showSinglePicker(context: Context, selectIndex: Int = 0, range: List<String>, block: (data: Int, isConfirm: Boolean) -> Unit) {
        var isConfirm = false
        // Stays 0 on cancel, so isConfirm is what tells a real choice of index 0 apart from a
        // cancel.
        var data = 0
        val pvOptions =
            OptionsPickerBuilder(context) { options1: Int, options2: Int, options3: Int, v: View? ->
                Log.d(
                    "PickerViewUtil",
                    "showSinglePicker() called with: options1 = $options1, options2 = $options2, options3 = $options3, v = $v"
                )
                isConfirm = true
                data = options1
            }.apply {
                initMultiOptions(this)
            }.build<String>()
        pvOptions.setPicker(range)
        pvOptions.setSelectOptions(selectIndex)
        pvOptions.setOnDismissListener {
            block.invoke(data, isConfirm)
        }
        pvOptions.show()
        multiPickerView = pvOptions
    }

    /**
     * 获取时分
     * @param start 起始    小时    分
     * @param end   终止    小时     数
     *
     */
    private fun getTimeList(start: String, end: String): Pair<List<String>, List<List<String>>> {
        // For example, "08:30" to "10:15" gives hours 08, 09, 10 with minutes 30–59, 00–59 and
        // 00–15. Both strings need a colon, or reading index 1 throws.
        val timeList = mutableListOf<String>()
        val minuteList = mutableListOf<MutableList<String>>()

        val startList = start.split(":")
        val endList = end.split(":")

        val startH = startList[0].toIntOrNull() ?: 0
        val startM = startList[1].toIntOrNull() ?: 0

        val endH = endList[0].toIntOrNull() ?: 0
        val endM = endList[1].toIntOrNull() ?: 0

        // If endH is below startH, both lists come out empty.
        for (h in startH..endH) {
            timeList.add(if (h < 10) "0$h" else h.toString())
            //当前小时的分钟列表
            val minutes = mutableListOf<String>()
            //如果是开始的小时
            if (startH == h) {
                for (m in startM..59) {
                    minutes.add(if (m < 10) "0$m" else m.toString())
                }
            }
            //如果是结束的小时
            else if (endH == h) {
                for (m in 0..endM) {
                    minutes.add(if (m < 10) "0$m" else m.toString())
                }
            }
            //如果是中间的小时
            else {
                for (m in 0..59) {
                    minutes.add(if (m < 10) "0$m" else m.toString())
                }
            }
            minuteList.add(minutes)
        }
        return Pair(timeList, minuteList)
    }

    private fun getTimeSelectOptions(value: String, timeList: Pair<List<String>, List<List<String>>>): Pair<Int, Int> {
        val strList = value.split(":")
        // With the lists from "08:30" to "10:15", the value "09:05" gives (1,5). An hour that is
        // not in the list gives -1, and the next line then throws.
        val position1 = timeList.first.indexOf(strList[0])
        val position2 = timeList.second[position1].indexOf(strList[1])
        return Pair(position1, position2)
    }

    /**
     * Wraps the caller's callback in a builder with the same styling that initMultiOptions applies
     * to option pickers.
     */
    private fun getTimePickerBuilder(context: Context, onSelect: (date: Date?, v: View?) -> Unit): TimePickerBuilder {
        return TimePickerBuilder(context) { date, v ->
            onSelect.invoke(date, v)
        }.setContentTextSize(18)
            .setDividerColor(ContextColorUtils.getColor(AppApplication.instance, R.color.colorSplitLine))
            .setTextColorOut(ContextColorUtils.getColor(AppApplication.instance, R.color.colorNormal))
            .setTextColorCenter(ContextColorUtils.getColor(AppApplication.instance, R.color.colorEffective)) //设置选中项文字颜色
            .setLineSpacingMultiplier(2.4f)
    }

    private fun initMultiOptions(pvOptions: OptionsPickerBuilder): OptionsPickerBuilder {
        pvOptions.setContentTextSize(18)
        pvOptions.setDividerColor(ContextColorUtils.getColor(AppApplication.instance, R.color.colorSplitLine))
        pvOptions.setTextColorOut(ContextColorUtils.getColor(AppApplication.instance, R.color.colorNormal))
        pvOptions.setTextColorCenter(ContextColorUtils.getColor(AppApplication.instance, R.color.colorEffective)) //设置选中项文字颜色
        pvOptions.setLineSpacingMultiplier(2.4f)
        // Every option picker shares this layout, so its buttons always act on multiPickerView,
        // meaning the single or multi picker shown last.
        pvOptions.setLayoutRes(R.layout.common_picker_multi) { v ->
            if (v != null) {
                val btnCancel = v.findViewById<TextView>(R.id.tv_cancel)
                btnCancel.clickWithTrigger {
                    multiPickerView?.dismiss()
                }
                val btnSubmit = v.findViewById<TextView>(R.id.tv_submit)
                btnSubmit.clickWithTrigger {
                    multiPickerView?.returnData()
                    multiPickerView?.dismiss()
                }
                val navBar = v.findViewById<View>(R.id.view_nav_bar)
                val params = navBar.layoutParams
                params.height = BarUtils.getNavBarHeight()
                navBar.layoutParams = params
            }
        }
        return pvOptions
    }

    /**
     * An empty value yields the current calendar after clearClockTime; a string that does not
     * parse yields a time of -1 milliseconds from the epoch.
     */
    private fun getCalendar(value: String): Calendar {
        val cal = Calendar.getInstance()
        cal.clearClockTime()
        if (value.isEmpty()) {
            return cal
        }
        cal.timeInMillis = DateUtils.stringToDate(value, "yyyy-MM-dd")?.time ?: -1
        return cal
    }
}
