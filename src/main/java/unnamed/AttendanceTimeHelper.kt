/*
 * Stateless helpers for attendance times. They turn clock-time strings from an attendance group
 * into Calendar or Date instants, decide which day a punch belongs to, and test punch records
 * against time windows. calculateMaxTimeCalendar feeds getAttendanceLastMiddleTime, which in turn
 * feeds getAttendanceRecordDate. checkAttendanceTimeIsValid and the isExistClock predicates each
 * scan a record list on their own. For a null or empty list, checkAttendanceTimeIsValid returns
 * true and the predicates return false.
 */
package unnamed

import cn.solbedor.laborxmajor.attendance.YzwAttendanceStatus
import cn.solbedor.laborxmajor.attendance.YzwClockType
import cn.solbedor.laborxmajor.attendance.YzwSimpleCondition
import cn.solbedor.laborxmajor.entity.AttendanceGroupInfo
import cn.solbedor.laborxmajor.entity.AttendanceRecord
import java.util.Calendar
import java.util.Date

object AttendanceTimeHelper {

    /**
     * 根据最后一段打卡记录时间和偏移量设置最大时间
     */
    fun calculateMaxTimeCalendar(maxTime: String): Calendar {
        // The offsets are added to the calendar that ClockTimeUtils.clearClockTime returns for
        // now, so the result depends on the current date; a day part of 1 with hour 2 and minute
        // 30 lands on the next day at that base plus 2 h 30 min.
        val calendar = ClockTimeUtils.clearClockTime(Calendar.getInstance())
        val day = DateUtils.getClockTimeDayInt(maxTime)
        val hour = DateUtils.getClockTimeHourInt(maxTime)
        val minute = DateUtils.getClockTimeMinuteInt(maxTime)
        calendar.add(Calendar.DATE, day)
        calendar.add(Calendar.HOUR, hour)
        calendar.add(Calendar.MINUTE, minute)
        return calendar
    }

    /**
     * 检测打卡记录是否有效（无效的打卡记录会影响打卡区间）
     * false-无效打卡；true-有效打卡
     */
    fun checkAttendanceTimeIsValid(records: List<AttendanceRecord>?, currentRecord: AttendanceRecord): Boolean {
        if (records.isNullOrEmpty()) return true
        // Every clock time below is resolved on the first record's recordDate, so the list is
        // expected to hold a single attendance day.
        val attendanceRecordsDate = records[0].recordDate
        val dateStr = DateUtils.dateToString(attendanceRecordsDate)
        var beforeDate: Date?
        var afterDate: Date?
        var beforeRecord: AttendanceRecord? = null
        var afterRecord: AttendanceRecord? = null
        // With no preceding record the window opens at 00:00 of that day, and with no next clock
        // it stays open-ended because afterDate remains null.
        beforeDate = DateUtils.getClockTime("00:00", dateStr)
        afterDate = null
        // A record is the predecessor when its next clock type and time match the current record's
        // own, and the successor when its clock type and time match the current record's next; if
        // several match, the last one in list order wins.
        records.forEach {
            val startDate = currentRecord.clockTime
            if (currentRecord.clockType == it.nextClockType && startDate == it.nextClockTime) {
                beforeRecord = it
            }
            val endTime = currentRecord.nextClockTime
            if (currentRecord.nextClockType == it.clockType && endTime == it.clockTime) {
                afterRecord = it
            }
        }
        if (beforeRecord != null) {
            beforeDate = DateUtils.getClockTime(beforeRecord!!.clockTime, dateStr)
            // Unless the predecessor has LACK status, a punch later than its scheduled time pushes
            // the lower bound later, e.g. scheduled 12:00 and punched 12:10 gives 12:10.
            if (YzwAttendanceStatus.LACK.value != beforeRecord!!.status) {
                val tempStartTime = beforeRecord!!.recordDetailTime
                if (tempStartTime != null && tempStartTime.after(beforeDate)) {
                    beforeDate = beforeRecord!!.recordDetailTime
                }
            }
        }
        if (currentRecord.nextClockType != null) {
            // A next clock sets the upper bound at its scheduled time even when no successor
            // record exists.
            afterDate = DateUtils.getClockTime(currentRecord.nextClockTime, dateStr)
        }
        if (afterRecord != null) {
            afterDate = DateUtils.getClockTime(currentRecord.nextClockTime, dateStr)
            // In the same way, a successor without LACK status that punched earlier than its
            // scheduled time pulls the upper bound earlier.
            if (YzwAttendanceStatus.LACK.value != afterRecord!!.status) {
                val tempEndTime = afterRecord!!.recordDetailTime
                if (tempEndTime != null && tempEndTime.before(afterDate)) {
                    afterDate = afterRecord!!.recordDetailTime
                }
            }
        }
        // The current punch is valid only within [beforeDate, afterDate): a punch strictly before
        // beforeDate, or at or after afterDate, returns false, and a null recordDetailTime passes
        // both checks.
        if (beforeDate != null && currentRecord.recordDetailTime != null && beforeDate!!.after(currentRecord.recordDetailTime)) {
            return false
        }
        if (afterDate != null && currentRecord.recordDetailTime != null && afterDate!!.compareTo(currentRecord.recordDetailTime) <= 0) {
            return false
        }
        return true
    }

    /**
     * 获取考勤日期归属唯一需要的数据 -->考勤结束时间减去开始时间之间的中间值
     */
    fun getAttendanceLastMiddleTime(attendanceGroupInfo: AttendanceGroupInfo): Date {
        // The latest of the two work end times and the overtime end, as DateUtils.getMaxClockTime
        // picks it, becomes an instant based on the current date that its day part can move into a
        // later day.
        val calendar = calculateMaxTimeCalendar(
            DateUtils.getMaxClockTime(
                arrayListOf(
                    attendanceGroupInfo.workEndTime,
                    attendanceGroupInfo.workEndTime2,
                    attendanceGroupInfo.otEndTime
                )
            )
        )
        val endTime = calendar.time
        val startCalendar = Calendar.getInstance()
        // The start copies the end instant's date, seconds and milliseconds and overrides only
        // hour and minute with workStartTime, so when the end rolls into the next day the start
        // does too.
        startCalendar.time = calendar.time
        startCalendar[Calendar.HOUR_OF_DAY] = DateUtils.getClockTimeHourInt(attendanceGroupInfo.workStartTime)
        startCalendar[Calendar.MINUTE] = DateUtils.getClockTimeMinuteInt(attendanceGroupInfo.workStartTime)
        val startTime = startCalendar.time
        // The result is whatever DateUtils.getMiddleTime derives from these two instants, and
        // getAttendanceRecordDate uses it as its cut-off.
        return DateUtils.getMiddleTime(endTime, startTime)
    }

    /**
     * 获取归属日期
     */
    fun getAttendanceRecordDate(attendanceGroupInfo: AttendanceGroupInfo): Date {
        // Groups whose nextDay is NO always map to today; the !! throws if the formatted date does
        // not parse back.
        if (attendanceGroupInfo.nextDay == YzwSimpleCondition.NO.value) {
            return DateUtils.stringToDate(DateUtils.getDate(), "yyyy-MM-dd")!!
        }

        val attendanceLastMiddleTime = getAttendanceLastMiddleTime(attendanceGroupInfo)
        val ruleTime = Calendar.getInstance()
        ruleTime.time = attendanceLastMiddleTime
        val currentTime = Calendar.getInstance()
        val today = Calendar.getInstance()
        // todayIsPre is today after clearClockTime; only the dayHour values of now and of the
        // cut-off are compared, and a time at or before the cut-off is assigned to yesterday.
        val todayIsPre = ClockTimeUtils.clearClockTime(today).time
        //比较两个时间 如果当前时间大于规则时间 则返回当天日期
        if (ClockTimeUtils.dayHour(currentTime) > ClockTimeUtils.dayHour(ruleTime)) {
            return todayIsPre
        } else if (ClockTimeUtils.dayHour(currentTime) <= ClockTimeUtils.dayHour(ruleTime)) {
            return DateUtils.getYesterday(todayIsPre)
        }
        return todayIsPre
    }

    /**
     * 获取打卡时间区间重叠的打卡时间
     */
    fun getClockTime(clockTimeList: List<Date>,currentTime:Date,clockType:String?): Date?{
        // Each element is paired with its predecessor, so lists with fewer than two entries return
        // null; the list must be ascending, or no half-open interval [before, after) can hold
        // currentTime.
        for (index in 1 until clockTimeList.size){
            val beforeClock = clockTimeList[index-1]
            val afterClock = clockTimeList[index]

            if(currentTime >= beforeClock && currentTime <afterClock){
                // Only the ON clock type yields a value: in the first matching interval an even
                // index returns the later bound and an odd index the earlier one, e.g. [08:00,
                // 12:00, 13:00] with 12:30 gives index 2 and returns 13:00; any other type returns
                // null.
                if(YzwClockType.ON.toString() == clockType) {
                    return if(index%2 ==0){
                        afterClock
                    } else{
                        beforeClock
                    }
                }
            }
        }
        return null
    }

    /**
     * 是否存在打卡记录等于打卡时间
     */
    fun isExistClockEqualClockTime(
        list: List<AttendanceRecord>?,
        clockTime: String,
        clockType: String
    ): Boolean {
        if (list.isNullOrEmpty()) return false
        list.forEach {
            // True when the same clock-time string appears under a different clock type.
            if (it.clockTime == clockTime && it.clockType != clockType) {
                return true
            }
        }
        return false
    }

    /**
     * 是否存在打卡记录等于结束时间
     */
    fun isExistClockEqualEndTime(
        list: List<AttendanceRecord>?,
        startTime: Date?,
        endTime: Date?,
        clockType: String
    ): Boolean {
        if (list.isNullOrEmpty()) return false
        list.forEach {
            // Records without an actual punch time are skipped; a match needs the given clock type
            // and a punch in (startTime, endTime], which excludes the start and includes the end.
            val recordDetailTime = it.recordDetailTime ?: return@forEach
            if (recordDetailTime.after(startTime)) {
                if (recordDetailTime.compareTo(endTime) <= 0 && it.clockType == clockType) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 是否存在打卡记录等于开始时间
     */

    fun isExistClockEqualStartTime(
        list: List<AttendanceRecord>?,
        startTime: Date?,
        endTime: Date?,
        clockType: String
    ): Boolean {
        if (list.isNullOrEmpty()) return false
        list.forEach {
            // Same scan as isExistClockEqualEndTime, but over [startTime, endTime): the start
            // counts and the end does not.
            val recordDetailTime = it.recordDetailTime ?: return@forEach
            if (recordDetailTime.compareTo(startTime) >= 0) {
                if (recordDetailTime.before(endTime) && it.clockType == clockType) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 是否存在打卡记录包含等于需要判断的时间范围
     */
    fun isExistClockIncludingEqual(
        list: List<AttendanceRecord>?,
        startTime: Date?,
        endTime: Date?,
        clockType: String
    ): Boolean {
        if (list.isNullOrEmpty()) return false
        list.forEach {
            // Here both bounds are inclusive: [startTime, endTime].
            val recordDetailTime = it.recordDetailTime ?: return@forEach
            if (recordDetailTime.compareTo(startTime) >= 0) {
                if (recordDetailTime.compareTo(endTime) <= 0 && it.clockType == clockType) {
                    return true
                }
            }
        }
        return false
    }
}
