/*
 * Forwards a page's call to a named React Native function, taking fnName and params from the JSON
 * and handing the callback on for the RN side to answer.
 */
package cn.solbedor.laborxmajor.module

import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge.JsCallback

import unnamed.JsonWrapper
import unnamed.ReactNativeManager

class Model_rn {
    /**
     * 通过原生调用RN方法
     */
    fun nativeCallRn(params: String, callback: JsCallback) {
        val reader = JsonWrapper(params)
        val fnName = reader.key("fnName").stringValue()
        val fnParams = reader.key("params").stringValue()
        ReactNativeManager.getInstance().nativeCallRn(fnName, fnParams, callback)
    }
}
