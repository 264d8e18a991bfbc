/*
 * Loads the stored current attendance group, sets its dates, saves it, and then computes its
 * status from its records before returning it. The result is null when no group matches the stored
 * id or the stored end time has passed.
 */
package cn.solbedor.laborxmajor.network

import cn.solbedor.laborxmajor.attendance.YzwAttendanceType
import cn.solbedor.laborxmajor.database.YzwDatabase
import cn.solbedor.laborxmajor.entity.AttendanceGroupInfo
import java.util.Calendar
import unnamed.AttendanceCalculator
import unnamed.DateUtils
import unnamed.SpStore
import unnamed.clearClockTime

suspend fun currentAttendanceGroupResult(): AttendanceGroupInfo? {
    var attendanceGroup: AttendanceGroupInfo? = null
    val currentAttendanceGroupId = SpStore.getInstance().getString("currentAttendanceGroupId")
    YzwDatabase.holder.get().attendanceGroupDao.getAttendanceGroup(currentAttendanceGroupId)?.let {
        val endTime: Long = SpStore.getInstance().getLong("currentAttendanceGroupEndTime", 0L)
        // When no end time was saved, the default is 0, so any current time exceeds it and null is
        // returned.
        if (Calendar.getInstance().timeInMillis > endTime) return null
        attendanceGroup = it
        it.currentDate = DateUtils.stringToDate(DateUtils.getDate(), "yyyy-MM-dd")
        if (it.recordDate == null) {
            it.recordDate = DateUtils.stringToDate(DateUtils.getDate(), "yyyy-MM-dd")
        }
        // The group is saved here so that currentDate and a filled-in recordDate persist before
        // the status calculation runs.
        YzwDatabase.holder.get().attendanceGroupDao.insertAttendanceGroup(it)
        val monthRecordList = YzwDatabase.holder.get().attendanceRecordDao.getAttendanceGroupRecordList(
            it.id, it.recordDate ?: Calendar.getInstance().clearClockTime().time
        )
        // Free attendance groups use a separate status calculation, and every other type uses the
        // standard one.
        if (it.attendanceType == YzwAttendanceType.FREEDOM.value) {
            AttendanceCalculator.setFreeAttendanceGroupStatus(it, monthRecordList)
        } else {
            AttendanceCalculator.setAttendanceGroupStatus(it, monthRecordList)
        }
    }
    return attendanceGroup
}
