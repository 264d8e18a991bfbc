/*
 * Records a clock-in or clock-out locally for an attendance group and reports the result to a web
 * page through a JS callback. The database work happens inside a withIO block, which yields either
 * the request filled in with the saved record's fields or null when the group id is unknown. When
 * the request concerns the logged-in worker, it first marks the chosen group as current in the
 * database and preferences. It then computes the group's status from existing records and inserts
 * a new AttendanceRecord. workAttendanceResult then answers the callback inside withUI, with
 * failure for null and "success" with the request otherwise.
 */
package cn.solbedor.laborxmajor.network

import cn.solbedor.base.extension.withIO
import cn.solbedor.base.extension.withUI
import unnamed.AttendanceCalculator
import unnamed.AttendanceTimeHelper
import cn.solbedor.laborxmajor.attendance.YzwAttendanceType
import cn.solbedor.laborxmajor.attendance.YzwSimpleCondition
import cn.solbedor.laborxmajor.attendance.upload.UploadRecordController
import cn.solbedor.laborxmajor.database.YzwDatabase
import cn.solbedor.laborxmajor.entity.AttendanceRecord
import cn.solbedor.laborxmajor.entity.AttendanceRequest
import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge
import cn.solbedor.laborxmajor.utils.LoginManager
import unnamed.DateUtil
import unnamed.PreferenceStore
import unnamed.clearClockTime
import java.util.Calendar
import java.util.Date
import java.util.UUID

/**
 * 考勤打卡：写入本地 AttendanceRecord 并在主线程上报 UI。
 */
suspend fun workAttendanceJob(callback: WebViewBridge.JsCallback, request: AttendanceRequest) {
    // When offline mode is not ready, this fails before any database access, and the callback runs
    // in the caller's context rather than inside withUI.
    if (!OfflineApiManager.checkIsOfflineReady()) {
        callback.callback(JsResponse.getFailedResponse())
        return
    }
    val resultRequest = withIO {
        val db = YzwDatabase.get()
        val groupList = db.attendanceGroupDao.attendanceGroupList
        val currentGroup = groupList.find { it.id == request.groupAttendanceId }
            ?: return@withIO null

        // 次日归属的考勤组按考勤日期计算，否则取当前日期
        val recordDay = if (currentGroup.nextDay == YzwSimpleCondition.YES.value) {
            AttendanceTimeHelper.getAttendanceRecordDate(currentGroup)
        } else {
            DateUtil.stringToDate(DateUtil.getDate(), "yyyy-MM-dd")
        }
        currentGroup.recordDate = recordDay
        // Group flags change only when the request has no worker id or names the logged-in worker;
        // any group whose id matches is marked current with today's date, and all other groups
        // have their flags and dates cleared.
        if (request.workerId.isNullOrEmpty() || request.workerId == LoginManager.workerId) {
            groupList.forEach {
                if (request.groupAttendanceId == it.id) {
                    it.isCurrent = YzwSimpleCondition.YES.value
                    it.currentDate = DateUtil.stringToDate(DateUtil.getDate(), "yyyy-MM-dd")
                    it.recordDate = currentGroup.recordDate
                } else {
                    it.isCurrent = YzwSimpleCondition.NO.value
                    it.currentDate = null
                    it.recordDate = null
                }
            }
            db.attendanceGroupDao.insertAttendanceGroupList(groupList)
            // The computed timestamp and the group id are kept together in preferences as the
            // current group's end time.
            val nextTS = AttendanceCalculator.calculateCurrentAttendanceGroupTS(currentGroup)
            PreferenceStore.getInstance().put("currentAttendanceGroupEndTime", nextTS)
            PreferenceStore.getInstance().put("currentAttendanceGroupId", currentGroup.id)
        }

        // When recordDate is null, the query falls back to today with the clock time cleared.
        val settingRecordList = db.attendanceRecordDao
            .getAttendanceGroupRecordList(currentGroup.id, currentGroup.recordDate ?: Calendar.getInstance().clearClockTime().time)
        // This runs before the record is built, so any fields these calls set on currentGroup are
        // read into the record below.
        if (currentGroup.attendanceType == YzwAttendanceType.FREEDOM.value) {
            AttendanceCalculator.setFreeAttendanceGroupStatus(currentGroup, settingRecordList)
        } else {
            AttendanceCalculator.setAttendanceGroupStatus(currentGroup, settingRecordList)
        }

        val record = AttendanceRecord(
            UUID.randomUUID().toString(),
            currentGroup.attendanceType,
            currentGroup.nextClockTime.orEmpty(),
            request.clockType,
            currentGroup.flexibleMinutes,
            request.groupAttendanceId,
            currentGroup.groupId.orEmpty(),
            request.imageUrl,
            YzwSimpleCondition.NO.value,
            0,
            0,
            null,
            AttendanceCalculator.getNextClockType(request.clockType),
            currentGroup.projectId,
            currentGroup.recordDate,
            Date(),
            null,
            YzwSimpleCondition.YES.value,
            YzwSimpleCondition.NO.value
        )

        // A null or empty worker id means the logged-in worker clocks in for themselves.
        val targetWorkerId = if (request.workerId.isNullOrEmpty()) LoginManager.workerId else request.workerId
        // This check runs after construction because it needs the record as well as the group.
        record.isOt = if (AttendanceCalculator.checkIsOtRecord(currentGroup, record)) {
            YzwSimpleCondition.YES.value
        } else {
            YzwSimpleCondition.NO.value
        }

        record.localPath = request.imageUrl
        record.reportLog = request.reportLog
        record.reportLog?.workerId = targetWorkerId
        record.groupName = currentGroup.groupName
        record.workerId = targetWorkerId
        record.currentWorkerId = LoginManager.workerId
        db.attendanceRecordDao.insertRecord(record)

        // When a member is found, their name is copied onto the request so it reaches the web
        // page.
        val groupMember = db.groupMemberDao.getGroupMember(targetWorkerId)
        groupMember?.let {
            record.workerName = it.workerName
            request.workerName = it.workerName.orEmpty()
        }

        // The three end times are passed with the record date, so the upload reminder can be
        // scheduled against each of them.
        UploadRecordController.registerUploadNotificationTimer(
            currentGroup.recordDate,
            arrayListOf(currentGroup.workEndTime, currentGroup.workEndTime2, currentGroup.otEndTime)
        )

        // Null values are sent as 0: a missing detail time as 0L and missing late or early minutes
        // as 0.
        request.recordDetailTime = record.recordDetailTime?.time ?: 0L
        request.status = record.status
        request.lateOrEarlyTimesByMinute = record.lateOrEarlyTimesByMinute ?: 0
        request.id = record.id
        request
    }

    workAttendanceResult(resultRequest, callback)
}

/**
 * Runs inside withUI, so the JS callback is always answered from that block, whichever way the
 * result turned out.
 */
private suspend fun workAttendanceResult(request: AttendanceRequest?, callback: WebViewBridge.JsCallback) {
    withUI {
        if (request == null) {
            callback.callback(JsResponse.getFailedResponse())
        } else {
            callback.callback(JsResponse("success", request))
        }
    }
}
