/*
 * Feeds the group-status lookup back into the update flow: when invoked with the looked-up group
 * info, it launches a coroutine that finishes the record update. The record and date arrive in
 * Ref.ObjectRef holders, so updateAttendanceRecord reads whatever they hold when the coroutine
 * runs, not what they held when the handler was built.
 */
package cn.solbedor.laborxmajor.network

import cn.solbedor.base.extension.launchWithExceptionCatch
import cn.solbedor.laborxmajor.entity.AttendanceGroupInfo
import cn.solbedor.laborxmajor.entity.AttendanceRecord
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge
import kotlin.jvm.internal.Ref
import java.util.Date
import unnamed.AppCoroutineScope

class UpdateAttendanceGroupHandler(
    private val callback: WebViewBridge.JsCallback,
    private val record: AttendanceRecord,
    entity: Ref.ObjectRef<AttendanceRecord>,
    date: Ref.ObjectRef<Date>
) : (AttendanceGroupInfo?) -> Unit {
    private val entity = entity
    private val date = date

    override fun invoke(attendanceGroupInfo: AttendanceGroupInfo?) {
        // Anything thrown while updating, including a null group info, is routed to
        // UpdateAttendanceFailureHandler with the same callback.
        AppCoroutineScope.launchWithExceptionCatch(onError = UpdateAttendanceFailureHandler(callback)) {
            updateAttendanceRecord(attendanceGroupInfo, record, entity, date, callback)
        }
    }
}
