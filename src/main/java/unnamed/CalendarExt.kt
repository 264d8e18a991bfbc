package unnamed

import java.util.Calendar

/** Sets the time of day to midnight (hour, minute, second and millisecond 0), keeping the date. */
fun Calendar.clearClockTime(): Calendar {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
    return this
}
