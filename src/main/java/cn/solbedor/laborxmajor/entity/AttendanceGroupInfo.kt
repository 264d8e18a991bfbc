package cn.solbedor.laborxmajor.entity

import java.io.Serializable
import java.util.Date

/**
 * An attendance group (its rules of the day), row of table `attendance_group`
 * (unnamed.AttendanceGroupDaoImpl). Constructor = the first 29 columns in column order; groupId,
 * groupName, projectId and projectName are columns 30-33; recordList and needToAsk are not stored.
 */
data class AttendanceGroupInfo(
    val id: String,
    val attendanceTimesType: String?,
    val attendanceType: String?,
    val continuation: String?,
    val flexibleMinutes: Int?,
    val freeTimeHours: Float?,
    val latestClockTime: String?,
    val middleEndTime: String?,
    val middleRest: String?,
    val middleStartTime: String?,
    val name: String?,
    var nextClockTime: String?,
    var nextClockType: String?,
    val nextDay: String?,
    var otAlertStatus: String?,
    var currentDate: Date?,
    var recordDate: Date?,
    val workEndTime: String?,
    val workEndTime2: String?,
    val workStartTime: String?,
    val workStartTime2: String?,
    var isCurrent: String?,
    val isJoined: String?,
    val endDate: Date?,
    val otEndTime: String?,
    val otStartTime: String?,
    val shortestOtTime: Int?,
    val startDate: Date?,
    val joinedTime: Date?,
) : Serializable {
    var groupId: String? = null
    var groupName: String? = null
    var projectId: String? = null
    var projectName: String? = null

    var recordList: List<AttendanceRecord>? = null
    var needToAsk: Boolean = false
}
