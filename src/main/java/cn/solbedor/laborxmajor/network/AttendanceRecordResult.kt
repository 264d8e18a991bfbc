/*
 * Turns a raw attendance record JSON string into the web page's callback answer: null gives the
 * failed response, otherwise the JSON is parsed into a HashMap and sent with status "success".
 */
package cn.solbedor.laborxmajor.network

import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge
import com.blankj.utilcode.util.GsonUtils

internal fun handleAttendanceRecordResult(
    result: String?,
    callback: WebViewBridge.JsCallback
) {
    if (result == null) {
        callback.callback(JsResponse.getFailedResponse())
    } else {
        callback.callback(
            JsResponse(
                "success",
                GsonUtils.fromJson(
                    result,
                    HashMap::class.java
                )
            )
        )
    }
}
