/*
 * Turns any thrown error into the generic failed response for the web page callback.
 */
package cn.solbedor.laborxmajor.network

import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge

/**
 * 考勤服务状态失败处理
 * @property callback JsCallback
 */
class AttendanceServiceStatusFailureHandler(private val callback: WebViewBridge.JsCallback) :
    (Throwable) -> Unit {
    /**
     * The throwable is ignored, so every error sends the same failure payload.
     */
    override fun invoke(it: Throwable) {
        callback.callback(JsResponse.getFailedResponse())
    }
}
