/*
 * Date and clock-time helpers built on java.text.SimpleDateFormat and java.util.Calendar, kept in
 * a singleton that holds no mutable state: methods build a fresh formatter or calendar for each
 * call. Unless a zone is set, as getDateTimeByTimeZone and timeConvert do, text is read and
 * written in the JVM default time zone, and those two methods re-read their result as default-zone
 * wall-clock time. One family handles "HH:mm" clock strings whose hour may be 24 or more to mean a
 * following day, converting them to and from real dates. Another converts between yyyy-MM-dd text
 * and compact day, month-abbreviation and two-digit-year text.
 */
package unnamed

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

object DateUtils {

    /**
     * Formats with Locale.CHINA and a default pattern of yyyy-MM-dd. getDays and getClockTime rely
     * on that default to strip the time of day.
     */
    fun dateToString(date: Date?, format: String? = "yyyy-MM-dd"): String {
        val chinaDateFormat = SimpleDateFormat(format, Locale.CHINA)
        return chinaDateFormat.format(date)
    }

    /**
     * Formats the current instant as wall-clock text in the given zone, then parses that text back
     * in the default zone. For example, if the default zone is UTC and the zone is eight hours
     * ahead, the Date returned is eight hours after now and prints as that zone's local time. A
     * null or empty zone falls back to "Asia/Chongqing", as the default argument does.
     */
    fun getDateTimeByTimeZone(zone: String? = "Asia/Chongqing"): Date? {
        val zone_tmp = if (zone.isNullOrEmpty()) "Asia/Chongqing" else zone
        val chinaDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        chinaDateFormat.timeZone = TimeZone.getTimeZone(zone_tmp)
        return parse(chinaDateFormat.format(Date()))
    }

    @JvmOverloads
    fun parse(dateStr: String?, format: String? = null): Date? {
        var realFormat = if (format.isNullOrEmpty()) "yyyy-MM-dd HH:mm:ss" else format
        var date: Date? = null
        try {
            val sdf = SimpleDateFormat(realFormat)
            date = sdf.parse(dateStr)
        } catch (e: ParseException) {

        }

        return date
    }


    /**
     * 时钟时间时加
     */
    fun addClockTimeHour(clockTime: String?, addHour: Int): String? {
        // Reads the hour from the first two characters and the minute from characters four and
        // five, so a two-digit hour is required. The hour is not wrapped at 24, so "23:15" plus 2
        // gives "25:15", which fits the next-day convention read by checkIsNextDay.
        if (clockTime.isNullOrEmpty() || clockTime.length < 5) {
            return null
        } else {
            val beforehour = clockTime.substring(0, 2).toInt()
            val beforeminute = clockTime.substring(3, 5).toInt()

            val afterhour = beforehour + addHour

            return "${if (afterhour < 10) "0$afterhour" else afterhour.toString()}:${if (beforeminute < 10) "0$beforeminute" else beforeminute}"
        }
    }

    /**
     * 时钟时间分钟加
     */
    fun addClockTimeMinute(clockTime: String?, addMinute: Int): String? {
        // Carries whole hours from the minute sum and never wraps the hour. For example, "23:50"
        // plus 20 gives a sum of 70, which carries one hour, so the result is "24:10".
        if (clockTime.isNullOrEmpty() || clockTime.length < 5) {
            return null
        } else {
            val beforehour = clockTime.substring(0, 2).toInt()
            val beforeminute = clockTime.substring(3, 5).toInt()
            var afterhour = 0
            var afterMinute = 0

            // The negative branch borrows whole hours. For example, "10:20" with -50 gives a sum
            // of -30 and borrows (30+59)/60 = 1 hour, so the result is "09:30". A sum of -90
            // borrows 2 hours, giving minute 30.
            if (beforeminute + addMinute < 0) {
                //说明小时数为负
                val addancHour = (abs(beforeminute + addMinute) + 59) / 60
                afterhour = beforehour - addancHour
                afterMinute = ((beforeminute + addMinute + addancHour * 60) % 60)

            } else {
                // Integer division and remainder split a non-negative minute sum into the carried
                // hours and the minute left over.
                val addancHour = (beforeminute + addMinute) / 60
                afterhour = beforehour + addancHour
                afterMinute = (beforeminute + addMinute) % 60

            }

            return "${if (afterhour < 10) "0$afterhour" else afterhour}:${if (afterMinute < 10) "0$afterMinute" else afterMinute}"
        }
    }

    /**
     * Adds days to the current instant and keeps the time of day.
     */
    fun addDays(days: Int): Date {
        return add(getNow(), days, Calendar.DATE)
    }

    /**
     * An empty or null format falls back to "yyyy-MM-dd HH:mm:ss".
     */
    fun addDaysStr(date: Date?, days: Int, format: String?): String {
        val dateRes = add(date, days, Calendar.DATE)
        val realFormat = if (format.isNullOrEmpty()) "yyyy-MM-dd HH:mm:ss" else format
        val sdf = SimpleDateFormat(realFormat)
        return sdf.format(dateRes)
    }

    /**
     * Calendar.add on MONTH clamps the day when the target month is shorter, so the 31st plus one
     * month can land on the 30th.
     */
    fun addMonths(months: Int): Date {
        return add(getNow(), months, Calendar.MONTH)
    }

    fun addOneSecond(date: Date?): Date {
        val cal = Calendar.getInstance()
        cal.time = date
        cal.add(Calendar.SECOND, 1)
        return cal.time
    }

    /**
     * The formatter is built outside the try, so an invalid pattern throws instead of returning
     * false. Because parsing is lenient and may ignore trailing text, true only means that a
     * prefix could be read.
     */
    fun checkDatePattern(str: String?, pattern: String?): Boolean {
        val sdf = SimpleDateFormat(pattern)
        try {
            sdf.parse(str)
            return true
        } catch (e: Exception) {
            return false
        }

    }

    /**
     * Adds strict checks on top of the lenient checkDatePattern result. The hour part must have
     * one or two digits, the minute part exactly two, the hour must be 0 to 24 and the minute 0 to
     * 59. So "9:05" and "24:00" pass, while "12:3" and "25:00" fail. Split keeps any further
     * parts, and only the first two are inspected.
     */
    fun checkHHMM(time: String): Boolean {
        var result = false
        result = if (checkDatePattern(time, "HH:mm")) {
            val hhmm = time.split(":")
            if (hhmm[0].length == 2 || hhmm[0].length == 1) {
                if (hhmm[1].length == 2) {
                    try {
                        val hour = hhmm[0].toInt()
                        val minute = hhmm[1].toInt()

                        if (hour in 0..24) {
                            if (minute in 0..59) {
                                true
                            } else {
                                false
                            }
                        } else {
                            false
                        }

                    } catch (e: NumberFormatException) {
                        false
                    }
                } else {
                    false
                }
            } else {
                false
            }
        } else {
            false
        }
        return result
    }

    /**
     * True when the two-digit hour is 24 or more, which means a clock time on a following day. A
     * non-numeric prefix makes toInt throw NumberFormatException.
     */
    fun checkIsNextDay(clockTime: String): Boolean {
        return !clockTime.isNullOrEmpty() && clockTime.length >= 5 && clockTime.substring(
            0,
            2
        ).toInt() >= 24
    }

    /**
     * 时钟时间转时间戳
     */
    @Throws(ParseException::class)
    fun clockTimeToTimeStamp(clockTime: String?): Long {
        // Parses onto the epoch day in the default zone, so the result includes that zone's
        // offset. In a UTC default zone "01:30" gives 5,400,000 ms. Null or empty input gives 0.
        return if (clockTime.isNullOrEmpty()) {
            0
        } else {
            SimpleDateFormat("HH:mm", Locale.CHINA).parse(clockTime).time
        }
    }

    /**
     * 比较两个日期
     */
    fun compareDate(date1: String?, date2: String?): Int {
        // Only minute precision is compared, and a parse failure also returns 0, so failure cannot
        // be told apart from equal times. The printed messages do not affect the result.
        val df = SimpleDateFormat("yyyy-MM-dd HH:mm")
        try {
            val d1 = df.parse(date1)
            val d2 = df.parse(date2)
            if (d1.time > d2.time) {
                println("dt1 在dt2前")
                return 1
            } else if (d1.time < d2.time) {
                println("dt1在dt2后")
                return -1
            } else {
                return 0
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

        return 0
    }

    /**
     * Same contract as compareDate but to the day. Text after the date part is ignored by the
     * prefix parse, and a failure also returns 0.
     */
    fun compareDateByYYYYMMDD(date1: String?, date2: String?): Int {
        val df = SimpleDateFormat("yyyy-MM-dd")
        try {
            val d1 = df.parse(date1)
            val d2 = df.parse(date2)
            if (d1.time > d2.time) {
                return 1
            } else if (d1.time < d2.time) {
                return -1
            } else {
                return 0
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

        return 0
    }

    /**
     * 日期转换成时间戳
     */
    fun date2TimeStamp(pubTime: String?): String {
        // Returns whole epoch seconds as text, truncated from milliseconds, or an empty string if
        // the input does not match "yyyy-MM-dd HH:mm:ss".
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val date = sdf.parse(pubTime)
            val c = date.time
            return (c / 1000).toString()
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }

    }

    /**
     * Raw millisecond difference truncated to whole days: 47 hours gives 1 and minus 47 hours
     * gives -1. The divisor 86,400,000 fits in an Int.
     */
    fun diffDays(one: Date, two: Date): Long {
        val time1 = one.time
        val time2 = two.time
        val diff = time1 - time2
        return diff / (1000 * 60 * 60 * 24)
    }

    /**
     * Compares only the year and month fields, ignoring the day. The last day of one month against
     * the first day of the next gives 1, and the order of the arguments sets the sign.
     */
    fun diffMonths(date1: Date?, date2: Date?): Int {
        val cal1 = Calendar.getInstance()
        cal1.time = date1
        val year1 = cal1.get(Calendar.YEAR)
        val month1 = cal1.get(Calendar.MONTH)

        val cal2 = Calendar.getInstance()
        cal2.time = date2
        val year2 = cal2.get(Calendar.YEAR)
        val month2 = cal2.get(Calendar.MONTH)
        return (year1 - year2) * 12 + (month1 - month2)
    }

    /**
     * Lists every yyyy-MM-dd day from begin to end, both included. Begin is always added first, so
     * when end is not after begin the list holds begin alone. A begin D and end D+2 give three
     * entries.
     */
    fun findDaysStr(beginDate: String?, endDate: String?): List<String> {
        val df = SimpleDateFormat("yyyy-MM-dd")
        var begin: Date? = null
        var end: Date? = null
        try {
            begin = df.parse(beginDate)
            end = df.parse(endDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        val paramList = ArrayList<String>()
        val beginDateStr = df.format(begin)

        paramList.add(beginDateStr)
        val b = Calendar.getInstance()
        b.time = begin
        val e = Calendar.getInstance()
        e.time = end
        while (end!!.after(b.time)) {
            // 根据日历的规则，为给定的日历字段添加或减去指定的时间量
            b.add(Calendar.DATE, 1)
            val dateStr = df.format(b.time)
            paramList.add(dateStr)
        }
        return paramList
    }

    /**
     * 日期转换
     */
    fun format(date: String?, oldPattern: String?, oldLocale: Locale?, newPattern: String?): String? {
        // Re-renders date text from one pattern into another. Only the source pattern uses the
        // given locale. On a ParseException the input text is returned unchanged.
        var re: String? = date
        try {
            re = SimpleDateFormat(newPattern).format(SimpleDateFormat(oldPattern, oldLocale).parse(date))
        } catch (e: ParseException) {
        }

        return re
    }

    /**
     * A birthday after now leaves the age at 0. Otherwise the age is the difference in years, less
     * one when the month and day of the birthday have not yet come. For example, a birthday on the
     * 10th of month 5 gives one year less on the 9th of month 5.
     */
    fun getAgeByBirth(birthday: Date?): Int {
        var age = 0
        try {
            val now = Calendar.getInstance()
            now.time = Date()
            val birth = Calendar.getInstance()
            birth.time = birthday
            if (birth.after(now)) {

            } else {
                age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR)
                // 今年生日还没到则减一岁
                if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) ||
                    (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH) &&
                            now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))
                ) {
                    age -= 1
                }
            }
            return age
        } catch (e: Exception) {
            return age
        }

    }

    /**
     * Turns a clock time with a possible hour of 24 or more into a Date on or after recordDate,
     * using today when recordDate is empty. For "26:30" the day offset is 26/24 = 1, the hour
     * becomes "02", and the text parsed is the day after recordDate at 02:30:00. For "49:00" the
     * offset is 2 days and the hour is "01". The first two characters must be digits, or toInt
     * throws.
     */
    fun getClockTime(clockTime: String?, recordDate: String): Date? {
        var recordDate = recordDate
        return if (clockTime.isNullOrEmpty()) {
            null
        } else if (clockTime.length < 5) {
            null
        } else {
            //判断是否为24小时制
            if (recordDate.isNullOrEmpty()) {
                recordDate = getDate()
            }

            val dayInt = clockTime.substring(0, 2).toInt().let {
                if (it >= 24) {
                    it / 24
                } else {
                    0
                }
            }

            // This plain form is used when the hour is under 24: recordDate plus the clock time
            // with ":00" seconds.
            var timeStr = "$recordDate ${clockTime}" + ":00"

            if (dayInt > 0) {
                val timeDate = dateToString(addDays(stringToDate(recordDate, "yyyy-MM-dd"), dayInt))
                timeStr = "$timeDate ${getRemainderHourBy24Hours(
                    clockTime.substring(
                        0,
                        2
                    ).toInt()
                )}${clockTime.substring(2)}" + ":00"
            }


            stringToDate(timeStr, "yyyy-MM-dd HH:mm:ss")

        }
    }

    /**
     * Number of whole days the hour reaches past midnight: "26:30" gives 1, "49:00" gives 2. Input
     * that is unreadable or too short gives 0 instead of throwing.
     */
    fun getClockTimeDayInt(clockTime: String?): Int {
        return if (clockTime.isNullOrEmpty()) {
            0
        } else if (clockTime.length < 5) {
            0
        } else {
            clockTime.substring(0, 2).toIntOrNull()?.let {
                it / 24
            } ?: 0

        }
    }

    /**
     * Hour folded into 0 to 23, so "26:30" gives 2. A hour prefix that is not numeric, such as
     * "9:30", gives 0.
     */
    fun getClockTimeHourInt(clockTime: String?): Int {
        return if (clockTime.isNullOrEmpty()) {
            0
        } else if (clockTime.length < 5) {
            0
        } else {
            //判断是否为24小时制
            val hour = clockTime.substring(0, 2).toIntOrNull()

            hour?.let {
                if (it > 23) {
                    it % 24
                } else {
                    it
                }
            } ?: 0
        }
    }

    /**
     * Reads the minute from characters four and five, and gives 0 when they are missing or not
     * numeric.
     */
    fun getClockTimeMinuteInt(clockTime: String?): Int {
        return if (clockTime.isNullOrEmpty()) {
            0
        } else if (clockTime.length < 5) {
            0
        } else {
            clockTime.substring(3, 5).toIntOrNull()
                ?: 0
        }
    }

    /**
     * 获取非标准时钟时间转化为24小时制
     */
    fun getClockTimeStr(clockTime: String): String? {
        // Keeps the minute part and folds the hour modulo 24, so "26:30" becomes "02:30". It
        // throws when the first two characters are not digits.
        return if (clockTime.isNullOrEmpty()) {
            null
        } else if (clockTime.length < 5) {
            null
        } else {
            //判断是否为24小时制

            "${getRemainderHourBy24Hours(clockTime.substring(0, 2).toInt())}${clockTime.substring(
                2
            )}"
        }
    }

    /**
     * 日期转换为cmd指令
     */
    fun getCmdDate(date: String): String {
        // Expects "yyyy-MM-dd" and returns the day, a three-letter upper-case month and the last
        // two digits of the year, joined with no separator. A month text outside "01" to "12" is
        // kept as digits. Input with fewer than three dash-separated parts throws
        // IndexOutOfBoundsException.
        var day = ""
        var months = ""
        var years = ""
        var months2 = ""

        val ss = date.split("-")
        years = ss[0]
        months2 = ss[1]
        day = ss[2]
        months = months2
        if (months2.equals("01", ignoreCase = true)) {
            months = "JAN"
        } else if (months2.equals("02", ignoreCase = true)) {
            months = "FEB"
        } else if (months2.equals("03", ignoreCase = true)) {
            months = "MAR"
        } else if (months2.equals("04", ignoreCase = true)) {
            months = "APR"
        } else if (months2.equals("05", ignoreCase = true)) {
            months = "MAY"
        } else if (months2.equals("06", ignoreCase = true)) {
            months = "JUN"
        } else if (months2.equals("07", ignoreCase = true)) {
            months = "JUL"
        } else if (months2.equals("08", ignoreCase = true)) {
            months = "AUG"
        } else if (months2.equals("09", ignoreCase = true)) {
            months = "SEP"
        } else if (months2.equals("10", ignoreCase = true)) {
            months = "OCT"
        } else if (months2.equals("11", ignoreCase = true)) {
            months = "NOV"
        } else if (months2.equals("12", ignoreCase = true)) {
            months = "DEC"
        }
        years = years.substring(2)
        return day + months + years
    }

    fun getCurrYearFirst(): Date {
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        return getYearFirst(currentYear)
    }

    /**
     * 当年的最后一天
     */
    fun getCurrYearLast(): Date {
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        return getYearLast(currentYear)
    }

    /**
     * The JvmName renames the getter because a plain getter would clash on the JVM with the
     * getCurrentDateOfStartTime() function below.
     */
    @get:JvmName("currentDateOfStartTimeValue")
    val currentDateOfStartTime: Date? get() = getCurrentDateOfStartTime()

    /**
     * Midnight of today in the default zone, built by parsing today's date text with a zero time.
     */
    fun getCurrentDateOfStartTime(): Date? {
        return parse(getDate() + " 00:00:00", "yyyy-MM-dd HH:mm:ss")
    }

    fun getCurrentDay(): Int {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
    }

    fun getCurrentHour(): Int {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
    }

    fun getCurrentMinute(): Int {
        return Calendar.getInstance().get(Calendar.MINUTE)
    }

    fun getCurrentMonth(): Int {
        // Calendar.MONTH is zero-based, so 1 is added to give 1 to 12.
        return Calendar.getInstance().get(Calendar.MONTH) + 1
    }

    fun getCurrentScend(): Int {
        return Calendar.getInstance().get(Calendar.SECOND)
    }

    fun getCurrentYear(): Int {
        return Calendar.getInstance().get(Calendar.YEAR)
    }

    /**
     * Renamed for the same reason as currentDateOfStartTime, since a plain getter would clash with
     * getDate().
     */
    @get:JvmName("dateValue")
    val date: String get() = getDate()

    fun getDate(): String {
        return getDateTime("yyyy-MM-dd")
    }

    /**
     * Setting DATE past the month's length relies on the lenient Calendar, which normalises it:
     * day 30 plus 5 in a 30-day month becomes the 5th of the next month.
     */
    fun getDateAfter(date: Date?, day: Int): Date {
        val now = Calendar.getInstance()
        now.time = date
        now.set(Calendar.DATE, now.get(Calendar.DATE) + day)
        return now.time
    }

    /**
     * A negative or zero DATE is normalised backwards into the previous month in the same way.
     */
    fun getDateBefore(date: Date?, day: Int): Date {
        val now = Calendar.getInstance()
        now.time = date
        now.set(Calendar.DATE, now.get(Calendar.DATE) - day)
        return now.time
    }

    fun getDateTime(): String {
        return getDateTime("yyyy-MM-dd HH:mm:ss")
    }

    fun getDateTime2(): String {
        return getDateTime("yyyyMMddHHmmss")
    }

    /**
     * A negative HOUR_OF_DAY is normalised into the previous day, so at 02:xx with beforeHours 5
     * the result is 21:xx of yesterday. Minutes and seconds are kept from now.
     */
    fun getDateTimeBeforByHour(beforeHours: Int): String {
        val calendar = Calendar.getInstance()
        val beforeTime = calendar.get(Calendar.HOUR_OF_DAY) - beforeHours //得到hours小时前的时间
        calendar.set(Calendar.HOUR_OF_DAY, beforeTime)
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

        return sdf.format(calendar.time)
    }

    /**
     * Strips both dates to midnight by formatting and reparsing, then returns how many whole days
     * s is after e. Zero is returned when s is on or before e. If the strip fails the original
     * values with their time of day are used.
     */
    fun getDay(s: Date?, e: Date?): Int {
        val dateformat = SimpleDateFormat("yyyy-MM-dd")
        var ss: Date? = e
        var ee: Date? = s
        try {
            ss = dateformat.parse(dateformat.format(e))
            ee = dateformat.parse(dateformat.format(s))
        } catch (e1: ParseException) {
            e1.printStackTrace()
        }

        val cs = Calendar.getInstance()
        cs.time = ss
        val mss = cs.timeInMillis

        val ce = Calendar.getInstance()
        ce.time = ee
        val mee = ce.timeInMillis

        val diff = (mee - mss) / (1000L * 60L * 60L * 24L)

        if (diff > 0) {
            return Integer.parseInt(diff.toString())
        } else {
            return 0
        }
    }

    /**
     * Like getDay, returns the whole days by which s is after e, with times stripped through
     * dateToString's yyyy-MM-dd default, and 0 when s is earlier.
     */
    fun getDays(s: Date?, e: Date?): Long {
        SimpleDateFormat("yyyy-mm-dd")
        var s_date: Date? = null
        var e_date: Date? = null
        try {
            s_date = stringToDate(dateToString(s), "yyyy-MM-dd")
            e_date = stringToDate(dateToString(e), "yyyy-MM-dd")
        } catch (error: Exception) {
            error.printStackTrace()
        }

        val start = s_date!!.time
        val end = e_date!!.time
        val between_days = (start - end) / (1000 * 3600 * 24)
        return if (between_days < 0) {
            0
        } else {
            between_days
        }
    }

    /**
     * Gives today's yyyyMMdd, the current hour padded to two digits, and "00", so 07:xx makes 12
     * characters ending in "0700".
     */
    fun getDefineTime(): String {
        var time = getSimpleDate()
        var hour = "" + getCurrentHour()
        if (hour.length == 1) {
            hour = "0$hour"
            time += "${hour}00"
        } else {
            time += "${hour}00"
        }
        return time
    }

    @Throws(ParseException::class)
    fun getDiffHours(start: String?, end: String?): Double {
        val sdf = SimpleDateFormat("HH:mm")

        val startTime = sdf.parse(start).time
        val endTime = sdf.parse(end).time

        return (startTime - endTime).toDouble() * 1.0 / 3600000

    }

    /**
     * 取得指定月份的第一天
     *
     * @param year  int    日期 年
     * @param month int 日期 月
     * @return String    返回格式 yyyy-MM-dd
     */
    fun getFirstDayOfMonth1(year: Int, month: Int): String {
        // The time of day is kept from now. The day is set to the calendar's minimum before any
        // field is computed, so the month set just before it does not overflow.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month - 1)
        // 获取某月最小天数
        val firstDay = calendar.getMinimum(Calendar.DAY_OF_MONTH)
        calendar.set(Calendar.DAY_OF_MONTH, firstDay)
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        return sdf.format(calendar.time)
    }

    /**
     * 取得指定月份的最后一天
     *
     * @param year  int     日期 年
     * @param month int   日期 月
     * @return String    返回格式 yyyy-MM-dd
     */
    fun getLastDayOfMonth1(year: Int, month: Int): String {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        // The day is set to 1 before the month and before getActualMaximum forces the fields to be
        // computed. Otherwise today being the 31st with month set to February would normalise into
        // March and give March's length.
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.set(Calendar.MONTH, month - 1)
        //获取某月最大天数
        val lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        // 设置日历中月份的最大天数
        calendar.set(Calendar.DAY_OF_MONTH, lastDay)
        // 格式化日期
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        return sdf.format(calendar.time)
    }

    fun getLastweekDay(): Date {
        return getLastweekDay(getNow())
    }

    /**
     * 找到最大的时钟时间
     */
    fun getMaxClockTime(list: List<String?>): String {
        // Compares entries as the integer formed by removing the colon, so "25:30" counts as 2530.
        // The search starts from "24:00", so only entries above 2400 can win, and an empty list or
        // one with only earlier times returns "24:00". Unreadable entries count as 0.
        return if (list.isEmpty()) {
            "24:00"
        } else {
            val clockTimes = list.filterNotNull()
            //给一个默认值，找到最大的时钟时间
            var answerLocalTime: String = "24:00"
            clockTimes.forEach {
                val mmtmp = it.replace(":", "").toIntOrNull() ?: 0
                val alt = answerLocalTime.replace(":", "").toIntOrNull() ?: 0

                answerLocalTime = if (mmtmp > alt) {
                    it
                } else {
                    answerLocalTime
                }
            }
            answerLocalTime
        }
    }


    /**
     * 两个时间的中点
     */
    fun getMiddleTime(startTime: Date, endTime: Date): Date {
        // Arithmetic mean of the two epoch-millisecond values, so the order of the arguments does
        // not matter.
        val middleTime = (endTime.time + startTime.time) / 2
        return Date(middleTime)
    }

    /**
     * 获取当前日期的时间且增加8个小时
     */
    fun getMongoDBDate(): Date {
        // Returns now plus eight hours. Calendar.add carries any overflow into the date.
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        calendar.add(Calendar.HOUR_OF_DAY, 8)
        return calendar.time
    }

    fun getMonthFirstDay(): Date {
        return getMonthFirstDay(getNow())
    }

    fun getMonthLastDay(): Date {
        return getMonthLastDay(getNow())
    }

    fun getNow(): Date {
        return Calendar.getInstance().time
    }

    /**
     * 按照日月取对应的日期，早于今天则取下一年
     */
    @Throws(ParseException::class)
    fun getQueryDate(dayMonth: String): Date {
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        val date = "${currentYear}$dayMonth"

        val simple = SimpleDateFormat("yyyyddMMM", Locale.ENGLISH)
        val mdate = simple.parse(date)
        val calendar = Calendar.getInstance()
        calendar.time = mdate

        val todayCalendar = Calendar.getInstance()
        todayCalendar.set(Calendar.HOUR_OF_DAY, 0)
        todayCalendar.set(Calendar.MINUTE, 0)
        todayCalendar.set(Calendar.SECOND, 0)
        todayCalendar.set(Calendar.MILLISECOND, 0)


        if (calendar.compareTo(todayCalendar) < 0) {
            calendar.add(Calendar.YEAR, 1)
        }
        return calendar.time
    }

    fun getRemainderHourBy24Hours(hour: Int): String {
        // Folds the hour modulo 24 and pads single digits: 26 gives "02", 9 gives "09", 23 gives
        // "23".
        val hourTmp = hour % 24
        return if (hourTmp <= 9) {
            "0$hourTmp"
        } else {
            hourTmp.toString()
        }
    }

    fun getSimpleDate(): String {
        return getDateTime("yyyyMMdd")
    }

    /**
     * Splits seconds into hours, minutes and seconds, each passed through StringUtils.plusZero.
     * For example, 3725 gives 1 hour, 2 minutes and 5 seconds. Hours are not capped at 24.
     */
    fun getTimeBySecond(second: Long): String {
        val hour = second / 3600
        val m = second % 3600
        val minute = m / 60
        val s = m % 60

        val hourStr = hour.toString()
        val minuteStr = minute.toString()
        val sStr = s.toString()
        return "${StringUtils.plusZero(hourStr)}:${StringUtils.plusZero(minuteStr)}:${StringUtils.plusZero(sStr)}"
    }

    /**
     * 得到参数date的下一天
     */
    fun getTomorrow(date: Date?): Date {
        val cal = Calendar.getInstance()
        cal.time = date
        cal.add(Calendar.DAY_OF_MONTH, +1)
        val date2 = cal.time
        return date2
    }

    /**
     * 得到参数date的下一天
     */
    fun getTomorrowStr(date: String?): String {
        // Unparseable input falls back to now inside parseToDate2, so the result is then
        // tomorrow's date.
        return dateToString(getTomorrow(parseToDate2(date)))
    }

    /**
     * 取得指定年份第一天
     *
     * @param year int 年份
     * @return Date
     */
    fun getYearFirst(year: Int): Date {
        val calendar = Calendar.getInstance()
        // clear() unsets every field, so setting only the year yields 1 January 00:00:00.000 of
        // that year in the default zone.
        calendar.clear()
        calendar[Calendar.YEAR] = year
        return calendar.time
    }

    /**
     * 取得指定年份最后一天
     *
     * @param year int 年份
     * @return Date
     */
    fun getYearLast(year: Int): Date {
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar[Calendar.YEAR] = year
        // roll changes DAY_OF_YEAR without touching the year, so rolling back from day 1 wraps to
        // the year's last day, either 365 or 366.
        calendar.roll(Calendar.DAY_OF_YEAR, -1)
        return calendar.time
    }

    fun getYesterday(): Date {
        return getYesterday(getNow())
    }

    /** 得到参数date的前一天  */
    fun getYesterdayStr(date: String?): String {
        return dateToString(getYesterday(parseToDate2(date)))
    }


    /**
     * 将ddMMMyy格式的日期加一天后，按GMT格式取出日、月、年拼成ddMMMyy形式
     */
    fun parseToCmdDate(dateStr: String?): String? {
        // Reads ddMMMyy text, moves it one day forward and rebuilds ddMMMyy from Date.toGMTString,
        // whose form is "d MMM yyyy HH:mm:ss GMT". Cutting the last 13 characters leaves "d MMM
        // yyyy". The year digits are the last two characters, the month is the three characters
        // ending five before the end, and the day is padded to two digits. The day fields come
        // from the GMT calendar, not the default zone.
        val now = getTomorrow(parseToDate(dateStr))
        val strDate = now.toGMTString()
        val utcDateStr = strDate.substring(0, strDate.length - 13)

        val date = utcDateStr.trim { it <= ' ' }.substring(utcDateStr.length - 2, utcDateStr.length)
        val mmm = utcDateStr.trim { it <= ' ' }.substring(utcDateStr.length - 8, utcDateStr.length - 5)
        val dd = utcDateStr.trim { it <= ' ' }.substring(0, 2).trim { it <= ' ' }
        return (if (dd.length == 1) "0$dd" else dd) + mmm + date
    }

    /**
     * 与parseToCmdDate相同，但参数为yyyy-MM-dd格式
     */
    fun parseToCmdDate2(dateStr: String?): String? {
        // Same extraction from toGMTString as parseToCmdDate. Only the input parsing differs,
        // which here uses yyyy-MM-dd.
        val tempDate = getTomorrow(parseToDate2(dateStr))
        val tempDateStr = tempDate.toGMTString()
        val utcDateStr = tempDateStr.substring(0, tempDateStr.length - 13)

        val date = utcDateStr.trim { it <= ' ' }.substring(utcDateStr.length - 2, utcDateStr.length)
        val mmm = utcDateStr.trim { it <= ' ' }.substring(utcDateStr.length - 8, utcDateStr.length - 5)
        val dd = utcDateStr.trim { it <= ' ' }.substring(0, 2).trim { it <= ' ' }
        return (if (dd.length == 1) "0$dd" else dd) + mmm + date
    }

    /**
     * Uses the default locale for month names. A ParseException leaves the result as the current
     * instant instead of failing.
     */
    fun parseToDate(cmdDate: String?): Date {
        //07Dec17
        var date = Date()
        val sdf = SimpleDateFormat("ddMMMyy")
        try {
            date = sdf.parse(cmdDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return date
    }

    /**
     * 将yyyy-mm-dd格式的时间转换为Date格式
     */
    fun parseToDate2(dateStr: String?): Date {
        // As with parseToDate, text that does not parse yields the current instant.
        var date = Date()
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        try {
            date = sdf.parse(dateStr)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return date
    }

    /**
     * Matching on type is case-sensitive and covers only "YEAR", "MONTH", "DAY" and "HOUR". Any
     * other value returns the date unchanged.
     */
    fun reportGetDate(date: Date?, type: String, diffNum: Int): Date {
        val c = Calendar.getInstance()
        c.time = date
        if (type == "YEAR") {
            c.add(Calendar.YEAR, diffNum)
        }
        if (type == "MONTH") {
            c.add(Calendar.MONTH, diffNum)
        }
        if (type == "DAY") {
            c.add(Calendar.DATE, diffNum)
        }
        if (type == "HOUR") {
            c.add(Calendar.HOUR_OF_DAY, diffNum)
        }
        return c.time
    }

    /**
     * 分割两个日期之间的每一天，格式为yyyy-mm-dd
     */
    @Throws(ParseException::class)
    fun splitDate(startStr: String?, endStr: String?): List<String> {
        // Returns every day from start to end, both included, since compareTo < 1 means on or
        // before end. The list is empty when start is after end, and unparseable text throws.
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val startDate = sdf.parse(startStr)
        val endDate = sdf.parse(endStr)
        val startCalendar = Calendar.getInstance()
        val endCalendar = Calendar.getInstance()
        startCalendar.time = startDate
        endCalendar.time = endDate

        //判断结束日期是否在开始日期的后面
        val result = ArrayList<String>()
        while (startCalendar.compareTo(endCalendar) < 1) {
            val yearMonthDay = SimpleDateFormat("yyyy-MM-dd").format(startCalendar.time)
            result.add(yearMonthDay)
            startCalendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        return result
    }

    /**
     * 将cmd的日期（如01JAN19）转换为yyyyMMdd格式，缺少年份时补上当前年份
     */
    @Throws(ParseException::class)
    fun strCmdDateToDate(cmdDate: String): String {
        // Five-character input gets the current two-digit year appended before the seven-character
        // rule applies. With seven characters, the first two characters move to the end, the
        // middle three are mapped from a month abbreviation to "01" to "12", and the last two
        // follow "20". So "aaMMMbb" gives "20bb" + mm + "aa". Other lengths throw ParseException.
        var cmdDate = cmdDate
        var length = cmdDate.length
        if (length == 5) {
            cmdDate = cmdDate + SimpleDateFormat("yy").format(Date())
            length = 7
        }
        if (length == 7) {
            val months = cmdDate.substring(length - 5, length - 2)
            val dd = cmdDate.substring(length - 2, length)
            val yy = cmdDate.substring(0, length - 5)
            var mm = months
            if (months.equals("JAN", ignoreCase = true)) {
                mm = "01"
            } else if (months.equals("FEB", ignoreCase = true)) {
                mm = "02"
            } else if (months.equals("MAR", ignoreCase = true)) {
                mm = "03"
            } else if (months.equals("APR", ignoreCase = true)) {
                mm = "04"
            } else if (months.equals("MAY", ignoreCase = true)) {
                mm = "05"
            } else if (months.equals("JUN", ignoreCase = true)) {
                mm = "06"
            } else if (months.equals("JUL", ignoreCase = true)) {
                mm = "07"
            } else if (months.equals("AUG", ignoreCase = true)) {
                mm = "08"
            } else if (months.equals("SEP", ignoreCase = true)) {
                mm = "09"
            } else if (months.equals("OCT", ignoreCase = true)) {
                mm = "10"
            } else if (months.equals("NOV", ignoreCase = true)) {
                mm = "11"
            } else if (months.equals("DEC", ignoreCase = true)) {
                mm = "12"
            }
            return "20$dd$mm" + if (!yy.startsWith("0") && yy.length == 1) "0$yy" else yy
        }

        throw ParseException("日期格式不正确", 0)
    }

    fun stringToDate(str: String?, format: String?): Date? {
        val sdf = SimpleDateFormat(format)
        var date: Date? = null
        try {
            date = sdf.parse(str)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return date
    }

    @Throws(ParseException::class)
    fun stringtoDate(cmdDate: String): String {
        // Takes the month from the five-to-two characters before the end, puts the last two after
        // "20", and puts everything before the month last, joined with dashes. Input shorter than
        // five characters throws from substring.
        val length = cmdDate.length
        val months = cmdDate.substring(length - 5, length - 2)
        val dd = cmdDate.substring(length - 2, length)
        val yy = cmdDate.substring(0, length - 5)
        var mm = months
        if (months.equals("JAN", ignoreCase = true)) {
            mm = "01"
        } else if (months.equals("FEB", ignoreCase = true)) {
            mm = "02"
        } else if (months.equals("MAR", ignoreCase = true)) {
            mm = "03"
        } else if (months.equals("APR", ignoreCase = true)) {
            mm = "04"
        } else if (months.equals("MAY", ignoreCase = true)) {
            mm = "05"
        } else if (months.equals("JUN", ignoreCase = true)) {
            mm = "06"
        } else if (months.equals("JUL", ignoreCase = true)) {
            mm = "07"
        } else if (months.equals("AUG", ignoreCase = true)) {
            mm = "08"
        } else if (months.equals("SEP", ignoreCase = true)) {
            mm = "09"
        } else if (months.equals("OCT", ignoreCase = true)) {
            mm = "10"
        } else if (months.equals("NOV", ignoreCase = true)) {
            mm = "11"
        } else if (months.equals("DEC", ignoreCase = true)) {
            mm = "12"
        }
        return "20$dd-$mm-" + if (!yy.startsWith("0") && yy.length == 1) "0$yy" else yy
    }

    /**
     * 把时间从来源时区转化为目标时区的时间
     * @param sourceTime 时间字符串，格式 yyyy-MM-dd HH:mm:ss
     * @param sourceStrTimeZoneCode  来源时区编码
     * @param targetTimeZoneCode 目标时区编码
     * @param defaultFormat   格式
     * @return Date
     */
    fun timeConvert(
        sourceTime: String?,
        sourceStrTimeZoneCode: String?,
        targetTimeZoneCode: String?,
        defaultFormat: String?
    ): Date? {
        // Null or empty time or zone codes return null before any parsing.
        if (sourceStrTimeZoneCode == null || "" == sourceStrTimeZoneCode ||
            targetTimeZoneCode == null || "" == targetTimeZoneCode ||
            sourceTime == null || "" == sourceTime
        ) {
            return null

        } else {
            val format = if (defaultFormat.isNullOrEmpty()) {
                "yyyy-MM-dd HH:mm:ss"
            } else {
                defaultFormat
            }

            //校验到秒
            val reg = "^[0-9]{4}-[0-9]{2}-[0-9]{2} [0-9]{2}:[0-9]{2}:[0-9]{2}\$"
            val ppp = Regex(reg)
            if (!ppp.matches(sourceTime)) {
                return null
            }

            return try {
                // One formatter reads the text in the source zone and then writes the same instant
                // in the target zone. For example, 08:00:00 in UTC written for "Asia/Chongqing"
                // becomes 16:00:00. That text is then reparsed in the default zone, so the Date
                // prints as target wall-clock time there. TimeZone.getTimeZone maps an unknown ID
                // to GMT and does not fail.
                val sdtf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                sdtf.timeZone = TimeZone.getTimeZone(sourceStrTimeZoneCode)
                val localTime = sdtf.parse(sourceTime)
                sdtf.timeZone = TimeZone.getTimeZone(targetTimeZoneCode)
                val targetTimeStr = sdtf.format(localTime)

                val bbbb = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(targetTimeStr)

                // The reformatted text is read back with the same pattern, so only the fields
                // that pattern holds are kept.
                parse(SimpleDateFormat(format).format(bbbb), format)
            } catch (e: ParseException) {
                e.printStackTrace()
                return null
            }

        }
    }

    fun timeConvert2China(sourceTime: String?, sourceStrTimeZoneCode: String?, format: String?): Date? {
        // Same as timeConvert with the target fixed to "Asia/Chongqing".
        return timeConvert(sourceTime, sourceStrTimeZoneCode, "Asia/Chongqing", format)
    }

    fun addDays(date: Date?, days: Int): Date {
        return add(date, days, Calendar.DATE)
    }

    fun addMonths(date: Date?, months: Int): Date {
        return add(date, months, Calendar.MONTH)
    }

    /**
     * Shared by the addDays and addMonths overloads. Calendar.add carries overflow into larger
     * fields and clamps the day of month when months change.
     */
    private fun add(date: Date?, num: Int, calendarField: Int): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(calendarField, num)
        return calendar.time
    }

    @Throws(ParseException::class)
    fun diffDays(cmdDate: String): Int {
        val sdf = SimpleDateFormat("yyyyMMdd")
        var months = cmdDate.substring(2, 5)
        val dd = cmdDate.substring(5, 7)
        val yy = cmdDate.substring(0, 2)

        var mm = months
        if (months.equals("JAN", ignoreCase = true)) {
            mm = "01"
        } else if (months.equals("FEB", ignoreCase = true)) {
            mm = "02"
        } else if (months.equals("MAR", ignoreCase = true)) {
            mm = "03"
        } else if (months.equals("APR", ignoreCase = true)) {
            mm = "04"
        } else if (months.equals("MAY", ignoreCase = true)) {
            mm = "05"
        } else if (months.equals("JUN", ignoreCase = true)) {
            mm = "06"
        } else if (months.equals("JUL", ignoreCase = true)) {
            mm = "07"
        } else if (months.equals("AUG", ignoreCase = true)) {
            mm = "08"
        } else if (months.equals("SEP", ignoreCase = true)) {
            mm = "09"
        } else if (months.equals("OCT", ignoreCase = true)) {
            mm = "10"
        } else if (months.equals("NOV", ignoreCase = true)) {
            mm = "11"
        } else if (months.equals("DEC", ignoreCase = true)) {
            mm = "12"
        }

        val backToDate = sdf.parse("20$dd$mm$yy")
        val currDate = Date()
        val days = ((backToDate.time - currDate.time) / (1000 * 60 * 60 * 24)).toString()

        return Integer.parseInt(days)
    }

    fun getDate(timezone: String?): String {
        // The date is today's date in the given zone, falling back to "Asia/Chongqing" when the
        // zone is null or empty.
        return getDateTime(getDateTimeByTimeZone(timezone), "yyyy-MM-dd")
    }

    fun getDateTime(format: String?): String {
        return getDateTime(Date(), format)
    }

    /**
     * 获取本周7天的上一周
     */
    fun getLastweekDay(day: Date?): Date {
        val c = Calendar.getInstance()
        c.time = day
        c.add(Calendar.DAY_OF_MONTH, -7)
        return c.time

    }

    fun getMonthFirstDay(date: Date?): Date {

        val cal = Calendar.getInstance()
        cal.time = date
        val year = cal.get(Calendar.YEAR)
        val month = cal.get(Calendar.MONTH)
        // set(year, month, 1) keeps the time of day of the input.
        cal.set(year, month, 1)
        return cal.time
    }

    fun getMonthLastDay(date: Date?): Date {
        val cal = Calendar.getInstance()
        cal.time = date
        val year = cal.get(Calendar.YEAR)
        val month = cal.get(Calendar.MONTH)
        // Steps to the first of the next month and back one day. Month 11 plus 1 is normalised
        // into January of the next year.
        cal.set(year, month + 1, 1)
        cal.add(Calendar.DAY_OF_MONTH, -1)
        return cal.time
    }

    fun getYesterday(date: Date?): Date {
        val cal = Calendar.getInstance()
        cal.time = date
        cal.add(Calendar.DAY_OF_MONTH, -1)
        return cal.time
    }

    fun getDateTime(date: Date?, format: String?): String {
        // Null or empty format falls back to "yyyy-MM-dd HH:mm:ss".
        var realFormat = if (format.isNullOrEmpty()) "yyyy-MM-dd HH:mm:ss" else format
        val chinaDateFormat = SimpleDateFormat(realFormat)
        return chinaDateFormat.format(date)
    }

    /**
     * The reverse of getClockTime for one day: if date is after 23:59:59 on recordDate, 24 is
     * added to the hour, so 02:30 on the next day gives "26:30". The 24 is added at most once,
     * whatever the gap. recordDate must be yyyy-MM-dd, or parse returns null and the !! throws.
     */
    fun getClockTimeStr(date: Date?, recordDate: String): String {
        val str = getDateTime(date, "yyyy-MM-dd HH:mm:ss")
        val clockEndTime = parse("$recordDate 23:59:59")
        var clockTime = str.substring(11, 16)

        if (clockEndTime!!.compareTo(date) < 0) {
            clockTime = "${clockTime.substring(0, 2).toInt() + 24}${clockTime.substring(2)}"
        }
        return clockTime
    }

    /**
     * 分割两个日期之间的每一天
     */
    fun splitDate(s: Date?, e: Date?): List<Date> {
        val startCalendar = Calendar.getInstance()
        val endCalendar = Calendar.getInstance()
        startCalendar.time = s    //使用Date设置起始时间
        endCalendar.time = e    //使用Date设置结束时间
        val result = ArrayList<Date>()
        // Steps keep the start's time of day, so the end is included only when that time is not
        // later than the end's. A start at 10:00 and an end at 09:00 two days later give two
        // entries.
        while (startCalendar.compareTo(endCalendar) < 1) {
            result.add(startCalendar.time)
            startCalendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        return result
    }
}
/**
 * Alias that lets code use the name DateUtil for the same object.
 */
typealias DateUtil = DateUtils
