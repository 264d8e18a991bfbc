/*
 * Builds and runs a wheel date picker: the builder holds which fields show, a start date and a
 * range, and TimePickerView reads them once when it is built. The view's only changing state is
 * the Calendar current; each wheel change writes into it, clamps it to the range, and refresh
 * rebuilds every wheel's values from it. returnData hands a copy, with hidden time fields zeroed,
 * to the listener.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.NumberPicker
import cn.solbedor.laborxmajor.R
import java.util.Calendar
import java.util.Date

/** Builds a date/time wheel picker; listener gets the chosen date when returnData() runs. */
class TimePickerBuilder(context: Context, internal val listener: (Date?, View?) -> Unit) :
    PickerBuilder<TimePickerBuilder>(context) {
    /**
     * Indexes match fields in TimePickerView: year, month and day shown, hour, minute and second
     * hidden by default.
     */
    internal var type = booleanArrayOf(true, true, true, false, false, false)
    internal var date: Calendar? = null
    internal var start: Calendar? = null
    internal var end: Calendar? = null

    /** Which of year, month, day, hour, minute, second have a wheel. */
    fun setType(type: BooleanArray) = apply { this.type = type }

    fun setDate(date: Calendar?) = apply { this.date = date }

    fun setRangDate(start: Calendar?, end: Calendar?) = apply {
        this.start = start
        this.end = end
    }

    fun build() = TimePickerView(this)
}

class TimePickerView internal constructor(builder: TimePickerBuilder) : BasePickerView(builder.style, R.id.timepicker) {
    private val type = builder.type
    private val listener = builder.listener
    private val start = builder.start ?: Calendar.getInstance().apply { set(1900, 0, 1, 0, 0, 0) }
    private val end = builder.end ?: Calendar.getInstance().apply { set(2100, 11, 31, 23, 59, 59) }
    private val fields = intArrayOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND)
    private val wheels: List<NumberPicker>
    /**
     * Cloning keeps wheel changes out of the caller's Calendar; without a date the picker starts
     * at now.
     */
    private val current = (builder.date?.clone() as? Calendar) ?: Calendar.getInstance()

    init {
        clamp()
        wheels = fields.indices.map { i ->
            addWheel().apply {
                // A type array shorter than six hides the missing wheels instead of failing.
                if (!type.getOrElse(i) { false }) visibility = View.GONE
                setOnValueChangedListener { _, _, _ -> onWheelChanged(i) }
            }
        }
        refresh()
    }

    private fun clamp() {
        if (current.before(start)) current.timeInMillis = start.timeInMillis
        if (current.after(end)) current.timeInMillis = end.timeInMillis
    }

    /** Lowest and highest value of field i given the fields above it and the range. */
    private fun bounds(i: Int): IntRange {
        // A field's minimum comes from start only while every field above it equals start's: with
        // start 2020-03-15 and current in March 2020 the day wheel begins at 15, in April 2020 at
        // 1.
        val atStart = (0 until i).all { current.get(fields[it]) == start.get(fields[it]) }
        val atEnd = (0 until i).all { current.get(fields[it]) == end.get(fields[it]) }
        val min = if (atStart) start.get(fields[i]) else current.getActualMinimum(fields[i])
        val max = if (atEnd) end.get(fields[i]) else current.getActualMaximum(fields[i])
        return min..max
    }

    private fun onWheelChanged(i: Int) {
        val range = bounds(i)
        val day = current.get(Calendar.DAY_OF_MONTH)
        // Moving year or month from day 1 stops rollover: 31 January moved to February would
        // otherwise land in March; the day is then restored, capped at the new month's length, so
        // it becomes 28 (29 in leap years).
        if (i < 2) current.set(Calendar.DAY_OF_MONTH, 1)
        // The wheel value is an index into the bounds computed before the change, so the first
        // value of that range is added back.
        current.set(fields[i], range.first + wheels[i].value)
        if (i < 2) current.set(Calendar.DAY_OF_MONTH, day.coerceAtMost(current.getActualMaximum(Calendar.DAY_OF_MONTH)))
        // Lower fields are only held within their calendar limits here; clamp and refresh then fit
        // them to the range.
        for (j in i + 1 until fields.size) {
            current.set(fields[j], current.get(fields[j]).coerceIn(current.getActualMinimum(fields[j]), current.getActualMaximum(fields[j])))
        }
        clamp()
        refresh()
    }

    private fun refresh() {
        fields.indices.forEach { i ->
            val range = bounds(i)
            val value = current.get(fields[i]).coerceIn(range)
            current.set(fields[i], value)
            val offset = if (fields[i] == Calendar.MONTH) 1 else 0
            // Calendar months count from 0, so labels are shifted by one: January is stored as 0
            // and shown as "1".
            wheels[i].setValues(range.map { (it + offset).toString() }, value - range.first)
        }
    }

    override fun returnData() {
        val result = current.clone() as Calendar
        // a time of day without a wheel counts as 0
        for (i in 3 until fields.size) if (!type.getOrElse(i) { false }) result.set(fields[i], 0)
        // Zeroing milliseconds leaves the result in whole seconds.
        result.set(Calendar.MILLISECOND, 0)
        listener(result.time, root)
    }
}
