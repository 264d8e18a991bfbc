/*
 * Sends an attendance group to the web page as a success response, with the group serialized to
 * JSON through Gson.
 */
package cn.solbedor.laborxmajor.network

import cn.solbedor.laborxmajor.entity.AttendanceGroupInfo
import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge

/**
 * 当前考勤组结果UI
 * @param callback JsCallback
 * @param result 可空的考勤组对象
 */
fun currentAttendanceGroupUi(callback: WebViewBridge.JsCallback, result: AttendanceGroupInfo?) {
    // A null result still reports success, and its payload is Gson's serialization of null.
    callback.callback(
        JsResponse(
            "success",
            OfflineApiManager.gson.toJson(result)
        )
    )
}
