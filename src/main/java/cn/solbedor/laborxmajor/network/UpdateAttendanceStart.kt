/*
 * Validates an attendance record and picks its clock time, then asks OfflineApiManager for the
 * group's status and hands the rest of the update to UpdateAttendanceGroupHandler.
 */
package cn.solbedor.laborxmajor.network

import cn.solbedor.laborxmajor.attendance.YzwClockType
import cn.solbedor.laborxmajor.entity.AttendanceRecord
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge
import kotlin.jvm.internal.Ref
import java.util.Date
import java.util.TimeZone
import unnamed.DateUtils

internal suspend fun updateAttendanceStart(record: AttendanceRecord, callback: WebViewBridge.JsCallback) {
    val entity = Ref.ObjectRef<AttendanceRecord>()
    entity.element = record
    // Each failed check throws a bare Exception: a null or empty group id or clock type, or a
    // clock type other than ON or OFF.
    if (entity.element.groupAttendanceId.isNullOrEmpty()) {
        throw Exception()
    }
    if (entity.element.clockType.isNullOrEmpty()) {
        throw Exception()
    }
    //上下班
    if (YzwClockType.ON.value != entity.element.clockType && YzwClockType.OFF.value != entity.element.clockType) {
        throw Exception()
    }
    val zoneId = TimeZone.getDefault().id
    val date = Ref.ObjectRef<Date>()
    // The time defaults to now in the device's default zone, and a recordDetailTime on the record
    // replaces it.
    date.element = DateUtils.getDateTimeByTimeZone(zoneId)
    if (entity.element.recordDetailTime != null) {
        date.element = entity.element.recordDetailTime
    }
    OfflineApiManager.internalGetAttendanceGroupStatus(
        entity.element.groupAttendanceId ?: "",
        UpdateAttendanceGroupHandler(callback, record, entity, date)
    )
}
