/*
 * Answers a web-view bridge request with the stored attendance groups marked as joined. It reads
 * the database on the IO context and replies on the UI context.
 */
package cn.solbedor.laborxmajor.network

import cn.solbedor.base.extension.withIO
import cn.solbedor.base.extension.withUI
import cn.solbedor.laborxmajor.attendance.YzwSimpleCondition
import cn.solbedor.laborxmajor.database.YzwDatabase
import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge.JsCallback

/**
 * 获取已加入的考勤组
 */
internal suspend fun joinedAttendanceGroupsJob(callback: JsCallback) {
    if (!OfflineApiManager.checkIsOfflineReady()) {
        callback.callback(JsResponse.getFailedResponse())
        return
    }

    val result = withIO {
        // This loads every attendance group and then filters in memory, keeping only those whose
        // isJoined equals YzwSimpleCondition.YES.value.
        YzwDatabase.get().getAttendanceGroupDao()
            .getAttendanceGroupList().filter { it.isJoined == YzwSimpleCondition.YES.value }
    }
    withUI {
        callback.callback(JsResponse.getSucceedListResponse(result))
    }
}
