/*
 * Answers the web page's request for the current attendance group from local data. It checks
 * offline readiness, reads the stored group id and its cached row inside withIO, then replies
 * inside withUI.
 */
package cn.solbedor.laborxmajor.network

import cn.solbedor.base.extension.withIO
import cn.solbedor.base.extension.withUI
import cn.solbedor.laborxmajor.database.YzwDatabase
import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge
import unnamed.DateUtil
import unnamed.PreferenceStore

internal suspend fun getCurrentAttendanceGroupJob(callback: WebViewBridge.JsCallback) {
    // When offline data isn't ready, it replies with a failure at once and reads no storage.
    if (!OfflineApiManager.checkIsOfflineReady()) {
        callback.callback(JsResponse.getFailedResponse())
        return
    }

    val info = withIO {
        val id = PreferenceStore.getInstance().getString("currentAttendanceGroupId")
        YzwDatabase.get().attendanceGroupDao.getAttendanceGroup(id)?.apply {
            // As the other readers of the current group: a cached row without a record date is today's.
            if (recordDate == null) recordDate = DateUtil.stringToDate(DateUtil.getDate(), "yyyy-MM-dd")
        }
    }

    withUI {
        // A missing row is still sent with status success, carrying a null payload.
        callback.callback(JsResponse("success", info))
    }
}
