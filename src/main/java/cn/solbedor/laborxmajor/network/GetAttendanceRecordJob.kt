/*
 * Reads an attendance record and its worker inside withIO, merges them into one JSON string and
 * passes it to handleAttendanceRecordResult inside withUI. The offline check must pass first, or
 * the failure response is sent at once.
 */
package cn.solbedor.laborxmajor.network

import cn.solbedor.base.extension.withIO
import cn.solbedor.base.extension.withUI
import cn.solbedor.laborxmajor.database.YzwDatabase
import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge
import com.blankj.utilcode.util.GsonUtils
import org.json.JSONObject

suspend fun getAttendanceRecordJob(callback: WebViewBridge.JsCallback, recordId: String) {
    if (!OfflineApiManager.instance.checkIsOfflineReady()) {
        callback.callback(JsResponse.getFailedResponse())
        return
    }
    val result = withIO {
        val record = YzwDatabase.holder.get().attendanceRecordDao.getAttendanceRecord(recordId)
        // The result is null when the record has no worker id or no worker is found.
        record.workerId?.let { workerId ->
            YzwDatabase.holder.get().workerDao.getWorkerInfoWithID(workerId)?.let { workerBaseInfo ->
                workerBaseInfo.headImg = record.localPath
                // The worker's head image is replaced by the record's local path before
                // serialization.
                return@let JSONObject(GsonUtils.toJson(record)).apply {
                    // The date is written as epoch millis, or 0 when absent, replacing Gson's
                    // form.
                    putOpt("recordDetailTime", record.recordDetailTime?.time ?: 0L)
                    putOpt("workerBaseInfo", JSONObject(GsonUtils.toJson(workerBaseInfo)))
                }.toString()
            }
        }
    }
    withUI {
        handleAttendanceRecordResult(result, callback)
    }
}
