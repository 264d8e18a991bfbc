/*
 * Computes an attendance group's status from locally stored data and delivers it to the callback
 * on the UI thread. Database reads and status calculation run inside withIO, and the callback
 * receives null if offline data isn't ready or the group is missing.
 */
package cn.solbedor.laborxmajor.network

import cn.solbedor.base.extension.withIO
import cn.solbedor.base.extension.withUI
import cn.solbedor.laborxmajor.attendance.YzwAttendanceType
import cn.solbedor.laborxmajor.database.YzwDatabase
import cn.solbedor.laborxmajor.entity.AttendanceGroupInfo
import java.util.Calendar
import unnamed.AttendanceCalculator
import unnamed.DateUtil
import unnamed.PreferenceStore
import unnamed.clearClockTime

internal suspend fun internalGetAttendanceGroupStatusJob(
    callback: (AttendanceGroupInfo?) -> Unit,
    attendanceGroupId: String
) {
    // This early null is delivered on the caller's context, not through withUI.
    if (!OfflineApiManager.instance.checkIsOfflineReady()) {
        callback.invoke(null)
        return
    }
    val attendanceGroupInfo: AttendanceGroupInfo? = withIO {
        val attendanceGroup: AttendanceGroupInfo = YzwDatabase.holder.get()
            .attendanceGroupDao.getAttendanceGroup(attendanceGroupId)
            ?: return@withIO null
        if (attendanceGroup.recordDate == null) {
            attendanceGroup.recordDate = DateUtil.stringToDate(DateUtil.getDate(), "yyyy-MM-dd")
        }
        // With no stored end time the default 0 is always in the past, so the record date resets
        // to today.
        val tempAttendanceEndTime =
            PreferenceStore.getInstance().getLong("currentAttendanceGroupEndTime", 0L)
        if (Calendar.getInstance().timeInMillis > tempAttendanceEndTime) {
            // 考勤截止结束后，将考勤记录时间初始化为当天
            attendanceGroup.recordDate = DateUtil.stringToDate(DateUtil.getDate(), "yyyy-MM-dd")
        }
        // The fallback to today at midnight applies only when the date parsed above came back
        // null.
        val attendanceRecordList = YzwDatabase.holder.get().attendanceRecordDao
            .getAttendanceGroupRecordList(
                attendanceGroupId = attendanceGroup.id,
                recordDate = attendanceGroup.recordDate
                    ?: Calendar.getInstance().clearClockTime().time
            )
        // Free-type groups use a separate calculation; the group object itself is what gets
        // returned after either call.
        if (attendanceGroup.attendanceType == YzwAttendanceType.FREEDOM.value) {
            AttendanceCalculator.setFreeAttendanceGroupStatus(
                attendanceGroup,
                attendanceRecordList
            )
        } else {
            AttendanceCalculator.setAttendanceGroupStatus(
                attendanceGroup,
                attendanceRecordList
            )
        }
        attendanceGroup
    }
    withUI {
        callback.invoke(attendanceGroupInfo)
    }
}
