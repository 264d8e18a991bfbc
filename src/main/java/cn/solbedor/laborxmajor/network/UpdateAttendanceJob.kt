/*
 * Starts an attendance update: when OfflineApiManager reports that offline support is not ready,
 * the callback gets the failed response and nothing else runs; otherwise validation continues on
 * IO.
 */
package cn.solbedor.laborxmajor.network

import cn.solbedor.base.extension.withIO
import cn.solbedor.laborxmajor.entity.AttendanceRecord
import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge

internal suspend fun updateAttendanceJob(callback: WebViewBridge.JsCallback, record: AttendanceRecord) {
    if (!OfflineApiManager.checkIsOfflineReady()) {
        callback.callback(JsResponse.getFailedResponse())
        return
    }
    withIO {
        updateAttendanceStart(record, callback)
    }
}
