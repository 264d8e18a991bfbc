package unnamed

import java.util.Calendar

/** Clock-time helpers of the attendance rules: a day's start, and the time of day. */
object ClockTimeUtils {

    /** Sets the calendar to the start of its day (00:00:00.000) and returns it. */
    fun clearClockTime(calendar: Calendar): Calendar {
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar
    }

    /** The time of day in milliseconds since the day's start, whatever the date. */
    fun dayHour(calendar: Calendar): Long =
        calendar.timeInMillis - clearClockTime(calendar.clone() as Calendar).timeInMillis
}

fun Calendar.clearClockTime(): Calendar = ClockTimeUtils.clearClockTime(this)
