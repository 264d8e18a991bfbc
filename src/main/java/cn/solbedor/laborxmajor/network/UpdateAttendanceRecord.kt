/*
 * Finishes an update once the group info is known: it saves through an IO-side overload, converts
 * the saved record into an AttendanceRequest and reports success on the UI thread.
 */
package cn.solbedor.laborxmajor.network

import cn.solbedor.base.extension.withIO
import cn.solbedor.base.extension.withUI
import cn.solbedor.laborxmajor.entity.AttendanceGroupInfo
import cn.solbedor.laborxmajor.entity.AttendanceRecord
import cn.solbedor.laborxmajor.entity.AttendanceRequest
import cn.solbedor.laborxmajor.entity.ReportLog
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge
import kotlin.jvm.internal.Ref
import java.util.Date

internal suspend fun updateAttendanceRecord(
    info: AttendanceGroupInfo?,
    record: AttendanceRecord,
    entity: Ref.ObjectRef<AttendanceRecord>,
    date: Ref.ObjectRef<Date>,
    callback: WebViewBridge.JsCallback
) {
    // A missing group info is raised as an exception so that the launching handler's failure path
    // answers the callback.
    if (info == null) {
        throw Exception()
    }
    // The three-argument overload reads the holders' current values, and in the copy below each
    // null field becomes an empty string, a zero or ReportLog(null, 0.0, 0.0, ""), so a missing
    // recordDetailTime becomes 0L.
    val saved = withIO {
        updateAttendanceRecord(info, entity.element, date.element)
    }
    //将离线数据转成在线数据
    val response = AttendanceRequest(
        saved.id,
        saved.clockTime,
        saved.clockType ?: "",
        saved.groupAttendanceId ?: "",
        saved.imageUrl ?: "",
        saved.workerId ?: "",
        saved.reportLog ?: ReportLog(null, 0.0, 0.0, ""),
        saved.recordDetailTime?.time ?: 0L,
        saved.workerName ?: "",
        saved.lateOrEarlyTimesByMinute ?: 0,
        saved.status
    )
    withUI {
        sendUpdateSuccess(callback, response)
    }
}
