/*
 * Relays a web page's worker attendance notice to native code by posting a WorkerAttendanceEvent
 * on the default event bus, then replies success when a callback is given.
 */
package cn.solbedor.laborxmajor.module

import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.event.WorkerAttendanceEvent
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge
import unnamed.EventBusHolder

class Model_notice {

    // 发送工人考勤事件
    fun onWorkerAttendance(params: String?, callback: WebViewBridge.JsCallback?) {
        EventBusHolder.getDefault().post(WorkerAttendanceEvent())
        callback?.apply {
            this.callback(JsResponse("success"))
        }
    }
}
