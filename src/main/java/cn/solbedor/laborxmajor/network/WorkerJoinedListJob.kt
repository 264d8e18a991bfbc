package cn.solbedor.laborxmajor.network

import cn.solbedor.base.extension.withUI
import cn.solbedor.laborxmajor.entity.AttendanceGroupInfo
import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge.JsCallback

/**
 * 工人考勤组列表
 */
internal suspend fun workerJoinedListJob(callback: JsCallback, result: List<AttendanceGroupInfo>) {
    // The list arrives already built; this only moves delivery to the UI thread, and an empty list
    // still succeeds.
    withUI {
        callback.callback(JsResponse.getSucceedListResponse(result))
    }
}

/**
 * Reports a failed response when the worker joined list job throws.
 */
internal fun workerJoinedListFailedHandler(callback: JsCallback): (Throwable) -> Unit = {
    callback.callback(JsResponse.getFailedResponse())
}
