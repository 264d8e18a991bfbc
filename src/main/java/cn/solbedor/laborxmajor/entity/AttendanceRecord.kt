package cn.solbedor.laborxmajor.entity

import java.io.Serializable
import java.util.Date

/**
 * One punch, row of table `attendance_record` (unnamed.AttendanceRecordDaoImpl). The constructor
 * holds the first 19 columns in column order; the body vars up to isUploaded are columns too, the
 * rest is filled in by AttendanceCalculator and is not stored.
 */
data class AttendanceRecord(
    var id: String,
    var attendanceType: String? = null,
    var clockTime: String? = null,
    var clockType: String? = null,
    var flexibleMinutes: Int? = null,
    var groupAttendanceId: String? = null,
    var groupId: String? = null,
    var imageUrl: String? = null,
    var isOt: String? = null,
    var lateOrEarlyTimes: Int? = null,
    var lateOrEarlyTimesByMinute: Int? = null,
    var nextClockTime: String? = null,
    var nextClockType: String? = null,
    var projectId: String? = null,
    var recordDate: Date? = null,
    var recordDetailTime: Date? = null,
    var status: String? = null,
    var updateClockStatus: String? = null,
    var nextDay: String? = null,
) : Serializable {
    var groupName: String? = null
    var reportLog: ReportLog? = null
    var workerId: String? = null
    var currentWorkerId: String? = null
    var localPath: String? = null
    var isUploaded: Boolean = false

    var workerName: String? = null
    var attendanceTimesType: String? = null
    var workStartTime: String? = null
    var workEndTime: String? = null
    var workStartTime2: String? = null
    var workEndTime2: String? = null
    var middleStartTime: String? = null
    var middleEndTime: String? = null
    var middleRest: String? = null
}
