/*
 * Copies the params data field to the system clipboard, replies success, then shows a short toast.
 */
package cn.solbedor.laborxmajor.module

import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge
import com.blankj.utilcode.util.ClipboardUtils
import unnamed.JsonHelper
import unnamed.ToastUtils

class Model_clipboard {
    fun setClipboardData(params: String, callback: WebViewBridge.JsCallback) {
        val data = JsonHelper(params).key("data").stringValue()
        ClipboardUtils.copyText(data)
        callback.callback(JsResponse("success"))
        ToastUtils.showShort("内容已复制")
    }
}
