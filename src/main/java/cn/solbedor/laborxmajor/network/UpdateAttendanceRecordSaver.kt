/*
 * Validates one clock record against the attendance group's state and the records stored for that
 * day, enriches it and writes a copy to the local database. Free-type groups check only the latest
 * clock time and the last stored record. Other groups also reuse a pending record's id and run the
 * calculator's rule, overtime and late/early steps. Every rejection throws a plain Exception.
 */
package cn.solbedor.laborxmajor.network

import cn.solbedor.laborxmajor.attendance.YzwAttendanceStatus
import cn.solbedor.laborxmajor.attendance.YzwAttendanceType
import cn.solbedor.laborxmajor.attendance.YzwClockType
import cn.solbedor.laborxmajor.attendance.YzwSimpleCondition
import cn.solbedor.laborxmajor.database.YzwDatabase
import cn.solbedor.laborxmajor.entity.AttendanceGroupInfo
import cn.solbedor.laborxmajor.entity.AttendanceRecord
import unnamed.AttendanceCalculator
import unnamed.AttendanceTimeHelper
import unnamed.DateUtil
import unnamed.PreferenceStore
import unnamed.clearClockTime
import java.util.Calendar
import java.util.Date
import java.util.UUID

/**
 * Validates the clock record against the locally stored records of the attendance group
 * and saves it; returns the saved record, throws when the record is not acceptable.
 */
suspend fun updateAttendanceRecord(attendanceGroupStatus: AttendanceGroupInfo, inputRecord: AttendanceRecord, currentTime: Date?): AttendanceRecord {
    var currentRecord = inputRecord
    val recordDate = DateUtil.dateToString(attendanceGroupStatus.recordDate)
    currentRecord.recordDetailTime = currentTime
    currentRecord.recordDate = attendanceGroupStatus.recordDate
    // A free-type clock after that day's latest clock time is rejected; a null currentTime makes
    // the comparison false, so it passes.
    if (YzwAttendanceType.FREEDOM.value == attendanceGroupStatus.attendanceType &&
        currentTime?.after(DateUtil.getClockTime(attendanceGroupStatus.latestClockTime, recordDate)) == true
    ) throw Exception()
    // Free-type groups skip the pending-record lookup and all calculator steps below.
    if (YzwAttendanceType.FREEDOM.value == attendanceGroupStatus.attendanceType) {
        val recordList = YzwDatabase.holder.get().attendanceRecordDao
            .getAttendanceGroupRecordList(
                currentRecord.groupAttendanceId ?: "",
                currentRecord.recordDate ?: Calendar.getInstance()
                    .clearClockTime().time
            )
        // The list is attached to the caller's status object, so the caller can still see it after
        // this call returns.
        attendanceGroupStatus.recordList = recordList
        if (recordList.isNotEmpty()) {
            val lastRecord = recordList.last()
            // A clock whose type differs from the day's last record is rejected; otherwise that
            // stored record is reused with only its detail time replaced, so it keeps its id.
            if (currentRecord.clockType != lastRecord.clockType) throw Exception()
            currentRecord = lastRecord
            currentRecord.recordDetailTime = currentTime
        }
    } else {
        if (attendanceGroupStatus.needToAsk) {
            // With needToAsk set, an ON clock must carry workStartTime and an OFF clock
            // workEndTime as its clockTime.
            if (YzwClockType.ON.value == currentRecord.clockType && attendanceGroupStatus.workStartTime != currentRecord.clockTime)
                throw Exception()
            if (YzwClockType.OFF.value == currentRecord.clockType && attendanceGroupStatus.workEndTime != currentRecord.clockTime)
                throw Exception()
        } else {
            val recordList = YzwDatabase.holder.get().attendanceRecordDao
                .getAttendanceGroupRecordList(
                    currentRecord.groupAttendanceId ?: "",
                    currentRecord.recordDate ?: Calendar.getInstance()
                        .clearClockTime().time
                )
            attendanceGroupStatus.recordList = recordList
            if (recordList.isNotEmpty()) {
                val lastRecord = recordList.last()
                // If records exist, the clock must repeat the last record's type and clockTime,
                // that record must allow updating, and the helper's time check must pass.
                if (currentRecord.clockType != lastRecord.clockType || currentRecord.clockTime != lastRecord.clockTime)
                    throw Exception()
                if (YzwSimpleCondition.YES.value != lastRecord.updateClockStatus) throw Exception()
                if (!AttendanceTimeHelper.checkAttendanceTimeIsValid(recordList, currentRecord)) throw Exception()
            }
        }
        // A pending record with the same worker, group, date, clock type and clock time lends its
        // id to this record.
        val unUploadRecordList = YzwDatabase.holder.get().attendanceRecordDao
            .getAttendanceUnUploadRecordList(
                currentRecord.workerId ?: "",
                currentRecord.groupAttendanceId ?: "",
                attendanceGroupStatus.recordDate,
                currentRecord.clockType ?: "",
                currentRecord.clockTime ?: ""
            )
        if (unUploadRecordList.isNotEmpty()) {
            currentRecord.id = unUploadRecordList.first().id
        }
        val group =
            YzwDatabase.holder.get().attendanceGroupDao.getAttendanceGroup(
                currentRecord.groupAttendanceId ?: ""
            )
        // With no stored group, the rule, overtime and late/early steps are skipped.
        group?.let {
            val isOtGroup = AttendanceCalculator.getTodayOtSetting(it)
            currentRecord = AttendanceCalculator.setAttendanceRule(currentRecord, it) ?: currentRecord
            // Overtime is marked only when today's overtime setting has continuation NO and the
            // calculator classifies the record as overtime.
            if (YzwSimpleCondition.NO.value == isOtGroup.continuation &&
                AttendanceCalculator.checkIsOtRecord(it, currentRecord)
            ) {
                currentRecord.isOt = YzwSimpleCondition.YES.value
            }
            // Set before calculateLateEarlyTimes runs, so that call sees it.
            currentRecord.middleRest = attendanceGroupStatus.middleRest
            currentRecord = AttendanceCalculator.calculateLateEarlyTimes(currentRecord) ?: currentRecord
            if (null != currentRecord.lateOrEarlyTimes && currentRecord.lateOrEarlyTimes!! > 0
                && currentRecord.status.equals(
                    YzwAttendanceStatus.LATE.value)
            ) {
                // LATE rounds the value divided by 60 down and EARLY rounds it up: 125 gives 2 for
                // LATE and 3 for EARLY, while 120 gives 2 for both.
                currentRecord.lateOrEarlyTimesByMinute = currentRecord.lateOrEarlyTimes!! / 60
            } else {
                if (null != currentRecord.lateOrEarlyTimes && currentRecord.lateOrEarlyTimes!! > 0
                    && currentRecord.status.equals(
                        YzwAttendanceStatus.EARLY.value)
                ) {
                    currentRecord.lateOrEarlyTimesByMinute = currentRecord.lateOrEarlyTimes!! / 60 +
                            if (currentRecord.lateOrEarlyTimes!! % 60 == 0) 0 else 1
                }
            }
        }
    }
    // Set again because the record may now be a stored one or a calculator result.
    currentRecord.recordDate = attendanceGroupStatus.recordDate
    // The fields below are set on this copy, not on currentRecord.
    val newAttendanceRecord = currentRecord.copy()
    PreferenceStore.getInstance().put("currentAttendanceGroupEndTime", AttendanceCalculator.calculateCurrentAttendanceGroupTS(attendanceGroupStatus))
    PreferenceStore.getInstance().put("currentAttendanceGroupId", attendanceGroupStatus.id)
    // A blank id gets a random UUID; otherwise the id comes from the input, a reused stored record
    // or a pending record.
    if (newAttendanceRecord.id.isBlank()) {
        newAttendanceRecord.id = UUID.randomUUID().toString()
        newAttendanceRecord.workerId = currentRecord.workerId
    }
    newAttendanceRecord.groupId = attendanceGroupStatus.groupId
    newAttendanceRecord.projectId = attendanceGroupStatus.projectId
    YzwDatabase.holder.get().attendanceRecordDao.insertRecord(newAttendanceRecord)
    return newAttendanceRecord
}
