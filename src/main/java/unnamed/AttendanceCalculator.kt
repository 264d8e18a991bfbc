/*
 * Derives a day's attendance state for the logged-in worker from the group's shift rules and their
 * clock records. setAttendanceGroupStatus builds a timeline of clock points: "00:00", the work and
 * overtime times, then a closing point. It passes the timeline to buildRecordList, which walks it
 * three points at a time and inserts LACK records for missed clocks. It then reads the last record
 * to set the group's next clock type and time, the update flag and the overtime alert status.
 * setFreeAttendanceGroupStatus handles free shifts without a timeline, while
 * calculateLateEarlyTimes and checkIsOtRecord classify single records using the rule fields that
 * setAttendanceRule copies from the group.
 */
package unnamed

import cn.solbedor.laborxmajor.attendance.YzwAttendanceStatus
import cn.solbedor.laborxmajor.attendance.YzwAttendanceTimesType
import cn.solbedor.laborxmajor.attendance.YzwAttendanceType
import cn.solbedor.laborxmajor.attendance.YzwClockType
import cn.solbedor.laborxmajor.attendance.YzwSimpleCondition
import cn.solbedor.laborxmajor.entity.AttendanceGroupInfo
import cn.solbedor.laborxmajor.entity.AttendanceRecord
import cn.solbedor.laborxmajor.entity.OtSetting
import cn.solbedor.laborxmajor.utils.LoginManager
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

object AttendanceCalculator {
    // 构建 record 列表
    private fun buildRecordList(
        workInfo: AttendanceGroupInfo,
        clockTimeList: List<String>,
        temp: List<AttendanceRecord>,
        recordDate: String
    ): List<AttendanceRecord> {
        // Only the logged-in worker's records are kept, in a mutable copy, so inserted LACK
        // records and sorting never touch the caller's list.
        val workerId = LoginManager.workerId
        val dailyRecords = temp.filter { (it.workerId == workerId) }.toMutableList()
        val phoneTimeZone = TimeZone.getDefault().id
        // The expected clock type starts as ON and flips each iteration, so timeline points
        // alternate ON, OFF, ON and so on.
        var nextClockType = YzwClockType.ON.value
        var index = 0
        // A three-point window (previous, expected, following) slides one step at a time, so n
        // points give n-2 iterations and fewer than three points return the filtered records
        // unchanged. Example: points 00:00, 08:00, 17:00, 24:00 run twice, checking an ON clock at
        // 08:00 and then an OFF clock at 17:00.
        while (index + 3 <= clockTimeList.size) {
            val currentTime = clockTimeList[index]
            val nextTime = clockTimeList[index + 1]
            val theNextNextTime = clockTimeList[index + 2]
            val theNextNextClockTime = DateUtils.getClockTime(theNextNextTime, recordDate)

            // 验证时间轴最后一个 sign 的后续补卡信息
            if (index == clockTimeList.size - 3) {
                val phoneTime = DateUtils.getDateTimeByTimeZone(phoneTimeZone)
                if (phoneTime != null) {
                    if (phoneTime.before(theNextNextClockTime)) {
                        //当前时间小于临界点，后续可能有补卡数据。退出该循环
                        break
                    }
                }
            }

            var isLackOfClock =
                checkIsLackRecord(
                    currentTime,
                    nextTime,
                    theNextNextTime,
                    recordDate,
                    phoneTimeZone,
                    nextClockType,
                    dailyRecords
                )
            if (isLackOfClock) {
                // 需要补齐
                val attendanceRecord = AttendanceRecord("")
                setAttendanceRule(attendanceRecord, workInfo)
                attendanceRecord.clockTime = clockTimeList[index + 1]
                attendanceRecord.status = YzwAttendanceStatus.LACK.value
                attendanceRecord.clockType = nextClockType
                attendanceRecord.recordDate = DateUtils.stringToDate(recordDate, "yyyy-MM-dd")
                // Outside continuation mode, a missed clock that falls exactly on the overtime
                // start or end string is also flagged as overtime.
                if (YzwSimpleCondition.NO.value == workInfo.continuation) {
                    if (attendanceRecord.clockTime == workInfo.otStartTime || attendanceRecord.clockTime == workInfo.otEndTime) {
                        attendanceRecord.isOt = YzwSimpleCondition.YES.value
                    }
                }
                dailyRecords.add(attendanceRecord)
            }
            // Re-sorting by clock-time text after each possible insertion keeps position index
            // lined up with the window's expected point.
            if (dailyRecords.size > 1) {
                dailyRecords.sortWith(ClockTimeComparator())
            }
            // After the flip, nextClockType describes the window's following point, which is what
            // the record at index receives below.
            nextClockType = getNextClockType(nextClockType)
            // The last window never sets these fields, so the final record keeps whatever
            // nextClockTime it already had. setAttendanceGroupStatus reads an empty value there as
            // the day being finished.
            if (index < dailyRecords.size && index != clockTimeList.size - 3) {
                dailyRecords[index].nextClockTime = theNextNextTime
                dailyRecords[index].nextClockType = nextClockType
            }
            index += 1
        }
        return dailyRecords
    }

    /**
     * 计算中间休息时间
     * @param attendanceRecord
     * @return
     */
    private fun calculateMiddleRestTimes(attendanceRecord: AttendanceRecord): Long {
        // The result is in milliseconds: the part of the middle rest that lies between the
        // standard and actual clock times. It is computed only for non-overtime records whose
        // group has a middle rest; any other case, or a missing time, gives 0.
        var middleRestTimes: Long = 0
        if (YzwSimpleCondition.YES.value == attendanceRecord.middleRest) { // 有中间休息
            if (YzwSimpleCondition.NO.value == attendanceRecord.isOt) { // 不是加班
                val clockTimeFromDb = attendanceRecord.recordDetailTime
                val dateStr = DateUtils.dateToString(attendanceRecord.recordDate)
                val clockStartMiddleTime = DateUtils.getClockTime(attendanceRecord.middleStartTime, dateStr)
                val clockEndMiddleTime = DateUtils.getClockTime(attendanceRecord.middleEndTime, dateStr)
                if ((clockTimeFromDb != null
                            && clockStartMiddleTime != null
                            && clockEndMiddleTime != null)
                ) {
                    // ON example with a 12:00–13:00 rest: an actual clock at 12:20 gives 1,200,000
                    // ms (20 minutes), a clock at or after 13:00 gives the full 3,600,000 ms, and
                    // a clock at or before 12:00 gives 0.
                    if (YzwClockType.ON.value == attendanceRecord.clockType) {
                        if (clockTimeFromDb.after(clockStartMiddleTime)
                            && clockTimeFromDb.before(clockEndMiddleTime)
                        ) {
                            middleRestTimes = clockTimeFromDb.time - clockStartMiddleTime.time
                        } else if (clockTimeFromDb >= clockEndMiddleTime) {
                            middleRestTimes = clockEndMiddleTime.time - clockStartMiddleTime.time
                        }
                    } else if (YzwClockType.OFF.value == attendanceRecord.clockType) {
                        if (clockTimeFromDb.after(clockStartMiddleTime)
                            && clockTimeFromDb.before(clockEndMiddleTime)
                        ) {
                            middleRestTimes = clockEndMiddleTime.time - clockTimeFromDb.time
                        } else if (clockTimeFromDb <= clockStartMiddleTime) {
                            middleRestTimes = clockEndMiddleTime.time - clockStartMiddleTime.time
                        }
                    }
                }
            }
        }
        return middleRestTimes
    }

    private fun checkIsLackRecord(
        currentTime: String, nextTime: String, theNextNextTime: String,
        recordDate: String, phoneTimeZone: String, clockType: String,
        dailyRecords: List<AttendanceRecord>
    ): Boolean {
        // Starts as true, so if the expected or following point cannot be turned into a Date, the
        // expected point counts as lacking.
        var result = true
        val currentClockTime =
            DateUtils.getClockTime(currentTime, recordDate)
        val nextClockTime = DateUtils.getClockTime(nextTime, recordDate)
        val theNextNextClockTime = DateUtils.getClockTime(theNextNextTime, recordDate)
        if (nextClockTime != null && theNextNextClockTime != null) {
            // The middle time between the expected point and the following one is the cut-off
            // after which a clock that is still missing is treated as lacking.
            val nextMiddleTime =
                DateUtils.getMiddleTime(nextClockTime, theNextNextClockTime)

            // 是否已有对应的打卡记录
            result = if (AttendanceTimeHelper.isExistClockEqualStartTime(
                    dailyRecords,
                    currentClockTime,
                    theNextNextClockTime,
                    clockType
                )
            ) {
                false
            } else {
                // Otherwise the result comes from the check against the following point. When that
                // check is false, the point becomes lacking only once the phone time has passed
                // the cut-off.
                val checkClockResult =
                    AttendanceTimeHelper.isExistClockEqualClockTime(
                        dailyRecords,
                        theNextNextTime,
                        clockType
                    )
                if (!checkClockResult && DateUtils.getDateTimeByTimeZone(phoneTimeZone)?.after(nextMiddleTime) == true) {
                    // 没有对应打卡且当前时间已过中间时间点，视为缺卡
                    true
                } else {
                    checkClockResult
                }
            }
        }
        return result
    }

    /**
     * 把record也加上属性nextDay
     *
     * @param attendanceRecord
     */
    private fun internalSetRecordNextDay(attendanceRecord: AttendanceRecord) {
        // nextDay is set to YES only when the actual time is after the value from
        // DateUtils.getCurrentDateOfStartTime and its yyyy-MM-dd day differs from the record date.
        // In every other case the field is left untouched.
        val clockTimeFromDb = attendanceRecord.recordDetailTime
        // date after
        if (clockTimeFromDb != null && clockTimeFromDb.after(DateUtils.getCurrentDateOfStartTime())) {
            val currentDate = DateUtils.getDateTime(attendanceRecord.recordDetailTime, "yyyy-MM-dd")
            val recordDate = DateUtils.getDateTime(attendanceRecord.recordDate, "yyyy-MM-dd")
            if (currentDate != recordDate) {
                attendanceRecord.nextDay = YzwSimpleCondition.YES.value
            }
        }
    }

    private fun setRecordNextDay(attendanceRecords: List<AttendanceRecord>) {
        // Records with an empty id, such as the LACK records from buildRecordList, are excluded,
        // so they never get nextDay set.
        val filterRecords: MutableList<AttendanceRecord> = ArrayList()
        // 过滤没有打卡时间的补齐打卡记录
        for (attendanceRecord in attendanceRecords) {
            if (attendanceRecord.id.isNotEmpty()) {
                filterRecords.add(attendanceRecord)
            }
        }
        // nextDay
        for (attendanceRecord in filterRecords) {
            internalSetRecordNextDay(attendanceRecord)
        }
    }

    /**
     * 计算考勤记录迟到/早退分钟数
     *
     * @param attendanceRecord
     * @return
     */
    @Throws(Exception::class)
    fun calculateLateEarlyTimes(attendanceRecord: AttendanceRecord?): AttendanceRecord? {
        // Throws a plain Exception when the record is null or lacks an actual time, a clock type
        // or a standard clock time. Otherwise the record starts as NORMAL and is changed in place.
        if ((attendanceRecord?.recordDetailTime == null || attendanceRecord.clockType.isNullOrBlank() || attendanceRecord.clockTime.isNullOrBlank())) {
            throw Exception()
        }
        attendanceRecord.status =
            YzwAttendanceStatus.NORMAL.value
        val recordDate = DateUtils.dateToString(attendanceRecord.recordDate)
        // 标准上下班时间
        val clockTime = DateUtils.getClockTime(attendanceRecord.clockTime, recordDate)
        if (clockTime != null) {
            // 实际打卡时间
            val realClockTime = attendanceRecord.recordDetailTime
            // 弹性工时为分钟
            val flexibleMinutesSubtract =
                if (attendanceRecord.flexibleMinutes != null) attendanceRecord.flexibleMinutes!! * 60 * 1000L else 0L

            // 正常情况下的差异分钟数，需要减去弹性时间
            val difMinutes =
                (realClockTime!!.time - clockTime.time - flexibleMinutesSubtract) / 60 / 1000
            // 需要扣除中间休息的记录，重新计算需要展示的分钟数
            val middleRestTimes = calculateMiddleRestTimes(attendanceRecord)

            // 大于一分钟的差异才需要特殊判定
            if (YzwClockType.ON.value == attendanceRecord.clockType && difMinutes > 0) {
                val subtractResultInSecond =
                    (realClockTime.time - clockTime.time - middleRestTimes) / 1000
                if (subtractResultInSecond >= 60) {
                    attendanceRecord.status = YzwAttendanceStatus.LATE.value
                    attendanceRecord.lateOrEarlyTimes = subtractResultInSecond.toInt()
                    return attendanceRecord
                }
            } else if (YzwClockType.OFF.value == attendanceRecord.clockType && realClockTime.before(
                    clockTime
                )
            ) {
                // Any OFF clock before the standard time is EARLY, with no flexible allowance. The
                // amount is in seconds minus the middle rest; for example, standard 17:00 and
                // actual 16:45 give 900.
                attendanceRecord.status = YzwAttendanceStatus.EARLY.value
                attendanceRecord.lateOrEarlyTimes =
                    ((clockTime.time - realClockTime.time - middleRestTimes) / 1000).toInt()
                return attendanceRecord
            }
            // 在规定时间内打卡
            attendanceRecord.lateOrEarlyTimes = 0
        }
        return attendanceRecord
    }

    //region 判断下班打卡信息是否为加班
    /**
     * 判断下班打卡信息是否为加班
     *
     * @param attendanceGroupInfo 当天内勤规则
     * @param attendanceRecord    打卡记录
     * @return 是或否
     */
    fun checkIsOtRecord(
        attendanceGroupInfo: AttendanceGroupInfo,
        attendanceRecord: AttendanceRecord?
    ): Boolean {
        // Returns true and sets isOt to YES for overtime clocks. A null record, continuation mode,
        // or a missing end or overtime start time returns false without changing the record.
        if (null == attendanceRecord) {
            return false
        }

        // 标准打卡时间
        val clockTimeString = DateUtils.dateToString(attendanceRecord.recordDate)
        val workEndTime = DateUtils.getClockTime(attendanceGroupInfo.workEndTime ?: "", clockTimeString)
        val workEndTime2 = DateUtils.getClockTime(attendanceGroupInfo.workEndTime2 ?: "", clockTimeString)
        val otStartTime = DateUtils.getClockTime(attendanceGroupInfo.otStartTime ?: "", clockTimeString)

        // 实际打卡时间
        val clockTimeFromDb = attendanceRecord.recordDetailTime

        // 持续打卡的不传开始和结束
        if (YzwSimpleCondition.YES.value == attendanceGroupInfo.continuation) {
            // In continuation mode this always returns false, before the record's times are
            // compared at all.
            return false
        }

        // 必须由开始和结束
        if (null == (if (YzwAttendanceTimesType.TWO_TIME_A_DAY.value == attendanceRecord.attendanceTimesType) workEndTime else workEndTime2)) {
            // The end time that must exist depends on the record's times type: workEndTime for two
            // clocks a day, and workEndTime2 for any other value.
            return false
        }
        if (null == otStartTime) {
            return false
        }

        // 打卡时间在先设置的结束时间之后
        if ((clockTimeFromDb?.compareTo(otStartTime) ?: 0) >= 0) {
            // A clock at or after the overtime start counts as overtime whatever its clock type.
            attendanceRecord.isOt = YzwSimpleCondition.YES.value
            return true
        } else {
            // 两次出勤
            if (YzwAttendanceTimesType.TWO_TIME_A_DAY.value == attendanceRecord.attendanceTimesType) {
                // 在结束时间和开始时间之间，并且是出勤
                if (clockTimeFromDb != null && clockTimeFromDb.after(workEndTime)
                    && clockTimeFromDb.before(otStartTime)
                    && YzwClockType.ON.value == attendanceRecord.clockType
                ) {
                    // An ON clock strictly between the shift's last end and the overtime start
                    // also counts. Example: work ends 17:00 and overtime starts 18:00, so an ON
                    // clock at 17:30 is overtime while an OFF clock at 17:30 is not.
                    attendanceRecord.isOt = YzwSimpleCondition.YES.value
                    return true
                }
            } else if (YzwAttendanceTimesType.FOUR_TIME_A_DAY.value == attendanceRecord.attendanceTimesType) {
                if (clockTimeFromDb != null && clockTimeFromDb.after(workEndTime2)
                    && clockTimeFromDb.before(otStartTime)
                    && YzwClockType.ON.value == attendanceRecord.clockType
                ) {
                    attendanceRecord.isOt = YzwSimpleCondition.YES.value
                    return true
                }
            }
        }
        return false
    }
    //endregion
    //region 设置内勤规则
    /**
     * 设置 内勤规则
     *
     * @param attendanceRecord 待设置打卡记录
     * @param workInfo          当天内勤规则
     * @return 设置后
     */
    fun setAttendanceRule(
        attendanceRecord: AttendanceRecord?,
        workInfo: AttendanceGroupInfo?
    ): AttendanceRecord? {
        // 补齐规则，需要读取最新的班制信息，而不是数据库里的班制信息
        if (null != attendanceRecord && null != workInfo) {
            // 将最新的班制 时间写入到补齐数据中
            attendanceRecord.attendanceTimesType = workInfo.attendanceTimesType
            attendanceRecord.attendanceType = workInfo.attendanceType
            attendanceRecord.flexibleMinutes = workInfo.flexibleMinutes
            attendanceRecord.groupAttendanceId = workInfo.id
            attendanceRecord.groupId = workInfo.groupId ?: ""
            // 上班时间
            attendanceRecord.workStartTime = workInfo.workStartTime
            // 下班时间
            attendanceRecord.workEndTime = workInfo.workEndTime
            attendanceRecord.workStartTime2 = workInfo.workStartTime2
            attendanceRecord.workEndTime2 = workInfo.workEndTime2
            //中间开始休息
            attendanceRecord.middleStartTime = workInfo.middleStartTime
            //中间结束休息
            attendanceRecord.middleEndTime = workInfo.middleEndTime
        }
        // If either argument is null, the record is returned exactly as given.
        return attendanceRecord
    }
    //endregion

    /**
     * 计算内勤/自由记录的下次出勤类型
     */
    fun getNextClockType(clockType: String): String {
        // Any value other than ON, including FINISHED, UNABLE or an unknown string, maps to ON.
        return if (YzwClockType.ON.value == clockType) {
            YzwClockType.OFF.value
        } else {
            YzwClockType.ON.value
        }
    }

    fun calculateCurrentAttendanceGroupTS(groupInfo: AttendanceGroupInfo): Long {
        // Returns the epoch milliseconds at which the shown day's timeline ends. Only a nextDay of
        // NO returns the 24:00 time at once; a null nextDay goes on to the shift-type branches.
        var res: Long = 0
        var endClockTime: String = "24:00"
        // 非跨天班，按当天24:00计算
        if (groupInfo.nextDay == YzwSimpleCondition.NO.value) {
            return AttendanceTimeHelper.calculateMaxTimeCalendar("24:00").timeInMillis
        }
        // Free shifts end at latestClockTime, or 24:00 when it is null. When the shown date
        // differs from the record date, the result is moved back one day.
        if (groupInfo.attendanceType == YzwAttendanceType.FREEDOM.value) {
            if (groupInfo.currentDate == groupInfo.recordDate) {
                // 显示时间表为今天
                endClockTime = groupInfo.latestClockTime ?: "24:00"
                res = AttendanceTimeHelper.calculateMaxTimeCalendar(endClockTime).timeInMillis
            } else {
                endClockTime = groupInfo.latestClockTime ?: "24:00"
                val calendar: Calendar =
                    AttendanceTimeHelper.calculateMaxTimeCalendar(endClockTime)
                calendar.add(Calendar.DATE, -1)
                res = calendar.timeInMillis
            }
        } else {
            // 内勤
            // 应该用中间休息时间，而不是workEndTime
            val lastMiddleTime: Date =
                AttendanceTimeHelper.getAttendanceLastMiddleTime(groupInfo)
            // Other shifts end at the time from AttendanceTimeHelper.getAttendanceLastMiddleTime,
            // also moved back a day when currentDate differs from recordDate.
            if (groupInfo.currentDate == groupInfo.recordDate) {
                val calendar = Calendar.getInstance()
                calendar.time = lastMiddleTime
                res = calendar.timeInMillis
            } else {
                val calendar = Calendar.getInstance()
                calendar.time = lastMiddleTime
                calendar.add(Calendar.DATE, -1)
                res = calendar.timeInMillis
            }
        }
        return res
    }

    /**
     * 返回改规则有且仅有一条的对应内勤规则
     *
     * @return
     */
    fun getTodayOtSetting(groupInfo: AttendanceGroupInfo): OtSetting {
        // Null nextDay and continuation default to NO. The remaining overtime fields pass through
        // as they are, nulls included, in the order the OtSetting constructor takes them.
        val nextDay =
            groupInfo.nextDay ?: YzwSimpleCondition.NO.value
        val continuation =
            groupInfo.continuation ?: YzwSimpleCondition.NO.value
        return OtSetting(
            nextDay,
            continuation,
            groupInfo.endDate,
            groupInfo.otEndTime,
            groupInfo.otStartTime,
            groupInfo.shortestOtTime,
            groupInfo.startDate
        )
    }

    /**
     * 设置打卡记录，状态，和打卡信息<br></br>
     *
     * @param groupInfo
     * @param targetList
     */
    fun setAttendanceGroupStatus(
        groupInfo: AttendanceGroupInfo,
        targetList: List<AttendanceRecord>
    ): AttendanceGroupInfo {
        // Holds the worker's records plus any LACK records filled in by buildRecordList, and is
        // stored on groupInfo at the end.
        val recordList: List<AttendanceRecord>
        val recordDate = DateUtils.dateToString(groupInfo.recordDate)
        // 当天没有打卡记录
        val isComplementary: Boolean = targetList.isEmpty()
        val workStartTime =
            DateUtils.getClockTime(groupInfo.workStartTime, recordDate)
        // 用作时间轴的时间点
        val clockTimeList: MutableList<String> = ArrayList()
        // The work start and end, and for four clocks a day the second pair, must be non-null, or
        // these !! calls throw.
        clockTimeList.add(groupInfo.workStartTime!!)
        clockTimeList.add(groupInfo.workEndTime!!)
        if (YzwAttendanceTimesType.FOUR_TIME_A_DAY.value == groupInfo.attendanceTimesType) {
            clockTimeList.add(groupInfo.workStartTime2!!)
            clockTimeList.add(groupInfo.workEndTime2!!)
        }
        // 加班开始，加班结束传统模式才可以填到时间轴
        if ((groupInfo.otStartTime != null) && YzwSimpleCondition.YES.value != groupInfo.continuation) {
            // Overtime points join the timeline only outside continuation mode, and then otEndTime
            // must be non-null as well.
            clockTimeList.add(groupInfo.otStartTime)
            clockTimeList.add(groupInfo.otEndTime!!)
        }

        var dailyLatestClockTime: String = "24:00"
        // Non-overnight shifts close the timeline at 24:00. Overnight shifts close it at the
        // middle time between the last end point and the next day's work start. The last end point
        // is otEndTime when it is set, else workEndTime or workEndTime2.
        if (YzwSimpleCondition.YES.value == groupInfo.nextDay) {
            // 跨天班，计算时间轴的结束时间点
            var endTime: Date? = null
            if (YzwAttendanceTimesType.TWO_TIME_A_DAY.value == groupInfo.attendanceTimesType) {
                endTime = DateUtils.getClockTime(groupInfo.workEndTime,  recordDate)
            } else if (YzwAttendanceTimesType.FOUR_TIME_A_DAY.value == groupInfo.attendanceTimesType) {
                endTime = DateUtils.getClockTime(groupInfo.workEndTime2,recordDate)
            }
            if ((groupInfo.otEndTime?.isNotEmpty() == true)) {
                endTime = DateUtils.getClockTime(
                    groupInfo.otEndTime,
                    recordDate
                )
            }
            // 缺下班卡端点取下班卡时间与次日上班时间的中间点
            if (endTime != null) {
                dailyLatestClockTime = DateUtils.getClockTimeStr(
                    DateUtils.getMiddleTime(
                        endTime,
                        DateUtils.getTomorrow(workStartTime)
                    ),
                    recordDate
                )
            } else {
                dailyLatestClockTime = "24:00"
            }
        }

        // 时间轴前后需补00:00和结束时间点
        clockTimeList.add(0, "00:00")
        // Example: two clocks a day, 08:00–17:00, with no overtime give 00:00, 08:00, 17:00,
        // 24:00, so every real point sits inside a window with a neighbour on each side.
        clockTimeList.add(dailyLatestClockTime)

        // 将时间轴中需要补卡的数据补全，全天记录
        recordList = buildRecordList(
            groupInfo,
            clockTimeList,
            targetList,
            DateUtils.dateToString(
                groupInfo.recordDate ?: DateUtils.stringToDate(
                    DateUtils.getDate(),
                    "yyyy-MM-dd"
                )
            )
        )

        // The phone time, in the device's default time zone, drives the update flag, the
        // FINISHED/UNABLE choice and the ask prompt.
        val phoneTime = DateUtils.getDateTimeByTimeZone( TimeZone.getDefault().id)
        if (recordList.isEmpty()) {
            // recordList为空时，下一次打卡为当天第一个上班时间
            groupInfo.nextClockType = YzwClockType.ON.value
            // Index 1 is the first work start, because index 0 is the inserted 00:00.
            groupInfo.nextClockTime = clockTimeList[1]
        } else {
            // nextDay flags are set only after the list is complete, and only on records with a
            // non-empty id.
            setRecordNextDay(recordList)
            val theLastRecord = recordList.last()
            var nextClockType = theLastRecord.nextClockType // 下一班打卡类型
            val theLastClockTime = DateUtils.getClockTime(theLastRecord.clockTime, recordDate)
            // An empty nextClockTime on the last record marks the day FINISHED. Otherwise, a phone
            // time before that record's own clock time makes the next clock UNABLE; in any other
            // case the type stored by buildRecordList is used.
            if (theLastRecord.nextClockTime.isNullOrEmpty()) {
                nextClockType = YzwClockType.FINISHED.value
            } else if ((phoneTime != null && phoneTime.before(theLastClockTime))) {
                // 时间轴往后的时间点，需要判断是否为未来时间
                nextClockType = YzwClockType.UNABLE.value
            }
            groupInfo.nextClockType = nextClockType
            groupInfo.nextClockTime = theLastRecord.nextClockTime

            // 设置最终结果信息
            if (theLastRecord.nextClockTime.isNullOrEmpty()) {
                // With no next point, the last record stays updatable until the timeline's closing
                // point. In continuation mode, a last actual clock before otEndTime sets the alert
                // status to 02.
                val dailyLatestClockTimeDate =
                    DateUtils.getClockTime(dailyLatestClockTime, recordDate)
                if (phoneTime != null && phoneTime.before(dailyLatestClockTimeDate)) {
                    theLastRecord.updateClockStatus = YzwSimpleCondition.YES.value
                }
                // 检查是否需要更新加班提醒状态
                if ((groupInfo.otEndTime?.isNotEmpty() == true) && YzwSimpleCondition.YES.value == groupInfo.continuation) {
                    val otEndTime = DateUtils.getClockTime(groupInfo.otEndTime,recordDate)
                    val recordDetailTime = theLastRecord.recordDetailTime
                    if (recordDetailTime != null && recordDetailTime.before(otEndTime)) {
                        workInfoOtAlert(groupInfo, "02")
                    }
                }
            } else {
                // With a next point, the last record stays updatable until that point. In
                // continuation mode, status 01 is set when the record count is 1 for two clocks a
                // day or 3 for four, while the current time is before the next point plus one hour
                // (3,600,000 ms).
                val nextClockTimeDate = DateUtils.getClockTime(theLastRecord.nextClockTime, recordDate)
                if (phoneTime != null && phoneTime.before(nextClockTimeDate)) {
                    theLastRecord.updateClockStatus = YzwSimpleCondition.YES.value
                }

                // 检查是否需要更新加班提醒状态
                if ((groupInfo.otEndTime?.isNotEmpty() == true) && YzwSimpleCondition.YES.value == groupInfo.continuation &&
                    (recordList.size == 1&&YzwAttendanceTimesType.TWO_TIME_A_DAY.value == groupInfo.attendanceTimesType||
                    recordList.size == 3&&YzwAttendanceTimesType.FOUR_TIME_A_DAY.value == groupInfo.attendanceTimesType)) {
                    // 下一次打卡时间+1个小时为提示的时间
                    val alertDate = Date((nextClockTimeDate?.time ?: 0) + (60 * 60 * 1000L))
                    if (DateUtils.getNow().before(alertDate)) {
                        workInfoOtAlert(groupInfo, "01")
                    }
                }
            }
        }

        // For a day with no records and two clocks a day, needToAsk becomes true when the phone
        // time is from work start plus 7,200,000 ms (two hours) up to just before work end. This
        // applies only if that start is not after work end. Example: for 08:00–17:00, asking runs
        // from 10:00 until 17:00.
        if (isComplementary && YzwAttendanceTimesType.TWO_TIME_A_DAY.value == groupInfo.attendanceTimesType) {
            // 上班时间2个小时后开始提示
            val askStartDate = Date((workStartTime?.time?:0) + (60 * 60 * 2000))
            val workEndTimeDate =
                DateUtils.getClockTime(groupInfo.workEndTime, recordDate)
            if (askStartDate.compareTo(workEndTimeDate) <= 0 && (phoneTime?.compareTo(askStartDate) ?: 0) >= 0 &&
                (phoneTime != null && phoneTime.before(workEndTimeDate))) {
                groupInfo.needToAsk = true
            }
        }
        // Replaces the group's record list with the built one, LACK records included.
        groupInfo.recordList = recordList
        return groupInfo
    }

    /**
     * 处理自由班制内勤记录
     *
     * @param groupInfo 原始班制
     */
    fun setFreeAttendanceGroupStatus(
        groupInfo: AttendanceGroupInfo,
        list: List<AttendanceRecord>
    ): AttendanceGroupInfo {
        // Free shifts get no timeline and no LACK records. The worker's records are sorted by
        // actual clock time, and each gets the opposite of its own clock type as nextClockType.
        val workerId = LoginManager.workerId
        val recordDate = DateUtils.dateToString(groupInfo.recordDate)
        // 获取当前手机的时间
        val phoneTime: Date? = DateUtils.getDateTimeByTimeZone(TimeZone.getDefault().id)
        var attendanceRecords: List<AttendanceRecord> = list.filter {
            it.workerId ==workerId
        }
        // 时间排序
        attendanceRecords = attendanceRecords.sortedWith(RecordDetailTimeComparator())
        // 填入nextClockType
        attendanceRecords.forEach { record: AttendanceRecord ->
            internalSetRecordNextDay(record)
            // 未设置打卡类型时按上班处理
            val clockType = record.clockType ?: YzwClockType.ON.value
            record.nextClockType = getNextClockType(clockType)
        }

        // 设置下一个打卡类型
        var nextClockType = YzwClockType.ON.value
        // 手机时间已过最晚打卡时间，该记录已结束
        if (null != phoneTime && phoneTime.after(
                DateUtils.getClockTime(
                    groupInfo.latestClockTime,
                    recordDate
                )
            )
        ) {
            // Once the phone time is past latestClockTime, the day is FINISHED even if records
            // exist, and no record is flagged as updatable.
            nextClockType = YzwClockType.FINISHED.value

        } else if (attendanceRecords.isNotEmpty()) {
            // Otherwise, the opposite of the last record's type comes next and only that record is
            // marked updatable. With no records, the next type stays ON.
            val lastRecord = attendanceRecords.last()
            nextClockType = lastRecord.nextClockType ?: YzwClockType.ON.value
            lastRecord.updateClockStatus = YzwSimpleCondition.YES.value
        }
        groupInfo.nextClockType = (nextClockType)
        // nextClockTime is always 00:00 for free shifts.
        groupInfo.nextClockTime = ("00:00")
        groupInfo.recordList = (attendanceRecords)
        return groupInfo
    }

    private fun workInfoOtAlert(groupInfo: AttendanceGroupInfo, status: String) {
        // Only overwrites otAlertStatus with the given code; it never clears a status set earlier.
        groupInfo.otAlertStatus = status
    }
}
