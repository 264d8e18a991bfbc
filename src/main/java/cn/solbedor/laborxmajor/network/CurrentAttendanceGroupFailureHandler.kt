/*
 * A function-typed failure handler that answers the JS callback with the generic failed response.
 */
package cn.solbedor.laborxmajor.network

import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge

/**
 * 获取当前考勤组失败回调
 */
class CurrentAttendanceGroupFailureHandler(private val callback: WebViewBridge.JsCallback): (Throwable) -> Unit {
    /**
     * Error details are dropped, not passed on.
     */
    override fun invoke(it: Throwable) {
        callback.callback(JsResponse.getFailedResponse())
    }
}
