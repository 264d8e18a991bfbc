/*
 * Handles the web page's logout call: LoginManager clears the login state, then the page, if it
 * passed a callback, is answered with success.
 */
package cn.solbedor.laborxmajor.module

import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge
import cn.solbedor.laborxmajor.utils.LoginManager

/**
 * @desc   用户模块交互类
 */
class Model_user {

    fun logout(json: String?, callback: WebViewBridge.JsCallback?) {
        LoginManager.logout()
        callback?.callback(JsResponse("success"))
    }
}
