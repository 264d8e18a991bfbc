/*
 * Serves page-level requests from a web page through the bridge: passing data to a web view,
 * listing open pages, showing, hiding and signalling overlay views, and switching the status bar
 * style. Most methods read their keys with JsParams, check the required ones, and answer through
 * the JsCallback with JsResponse("success", ...) or the failed response. Overlay views are kept by
 * TargetShowViewManager: showView hands back a context id, and hideView and emitViewEvent need
 * that id later. getCurrentPagesSync returns its JSON string directly instead of using a callback.
 */
package cn.solbedor.laborxmajor.module

import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.event.WebViewEvent
import cn.solbedor.laborxmajor.module.other.TargetShowViewManager
import cn.solbedor.laborxmajor.ui.common.WebAndToolbarFragment
import cn.solbedor.laborxmajor.ui.main.HomeActivity
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils

import me.goldze.mvvmhabit.base.BaseRxAppCompatActivity
import me.goldze.mvvmhabit.base.ContainerActivity

import unnamed.EventBus
import unnamed.JsParams
import unnamed.StringUtils
import unnamed.setLightStatusBar

/**
 * 页面操作
 */
class Model_page {

    /**
     * 向网页传值
     */
    fun callWebView(params: String, callback: WebViewBridge.JsCallback) {
        val _callback = callback
        // A missing isCallCurrent counts as false, so the request goes to the EventBus branch
        // below.
        val isCallCurrent = JsParams(params).key("isCallCurrent").booleanValue(false)
        val currentActivity = ActivityUtils.getTopActivity()
        if (currentActivity == null) {
            _callback.callback(JsResponse.getFailedResponse())
            return
        }
        if (isCallCurrent) {
            // For HomeActivity only its current fragment is checked, so a web fragment that is not
            // current is not used.
            if (currentActivity is HomeActivity) {
                val fragmentCurrent = currentActivity.currentFragment
                if (fragmentCurrent == null || fragmentCurrent !is WebAndToolbarFragment) {
                    _callback.callback(JsResponse.getFailedResponse())
                    return
                }
                fragmentCurrent.app2Web(params)
                _callback.callback(JsResponse("success"))
            } else if (currentActivity is ContainerActivity) {
                val fragments = currentActivity.supportFragmentManager.fragments
                if (fragments.isEmpty()) {//不存在
                    _callback.callback(JsResponse.getFailedResponse())
                    return
                }
                var webAndToolbarFragment: WebAndToolbarFragment? = null
                // The first WebAndToolbarFragment in the manager's list is used, and any later
                // ones are ignored.
                for (it in fragments) {
                    if (it is WebAndToolbarFragment) {
                        webAndToolbarFragment = it
                        break
                    }
                }
                if (webAndToolbarFragment == null) {//不存在
                    _callback.callback(JsResponse.getFailedResponse())
                    return
                }
                webAndToolbarFragment!!.app2Web(params)
                _callback.callback(JsResponse("success"))
            } else {
                _callback.callback(JsResponse.getFailedResponse())
            }
            // Ends the current-page branch after exactly one of its three outcomes has answered
            // the callback.
            return
        } else {//指定um
            // The whole params string is broadcast as a WebViewEvent, and success is reported
            // whether or not any subscriber handles it.
            EventBus.getDefault().post(WebViewEvent(params))
            _callback.callback(JsResponse("success"))
        }
    }

    /**
     * 获取当前打开页面
     */
    fun getCurrentPagesSync(params: String?): String {
        // Reverses the order that ActivityUtils reports. An activity that is not a
        // BaseRxAppCompatActivity, or has an empty target page, is listed by its toString() value
        // instead.
        val listPage = ActivityUtils.getActivityList().reversed().map {
            var target = (it as? BaseRxAppCompatActivity)?.getTargetPage()

            if (StringUtils.isEmpty(target)) {
                target = it.toString()
            }
            // Cannot be null here, because target is either non-empty or was just set from
            // toString().
            target!!
        }

        return GsonUtils.toJson(JsResponse("success", listPage))
    }

    /**
     * 显示视图
     */
    fun showView(params: String, callback: WebViewBridge.JsCallback) {
        val _params = JsParams(params)
        val url = _params.key("url").stringValue()
        if (url.isNullOrEmpty()) {
            callback.callback(JsResponse.getFailedResponse())
            return
        }
        // Both url and context are required, and either one missing fails the request before the
        // manager is called.
        val fmid = _params.key("context").stringValue()
        if (fmid.isNullOrEmpty()) {
            callback.callback(JsResponse.getFailedResponse())
            return
        }
        val fmidParams =
            _params.key("params").stringValue()/*如果底层接口没有 params，fmidParams会是null*/
        val id = TargetShowViewManager.addShow(url, fmidParams, fmid!!)
        if (id != null) {
            // The new id goes back as a single-quoted JSON-like string, and the page must send it
            // as context to hideView or emitViewEvent.
            callback.callback(JsResponse("success", "{'context':'$id'}"))
        } else {
            callback.callback(JsResponse.getFailedResponse())
        }
    }

    /**
     * 隐藏视图
     */
    fun hideView(params: String, callback: WebViewBridge.JsCallback) {
        val _params = JsParams(params)
        val id = _params.key("context").stringValue()
        if (id.isNullOrEmpty()) {
            callback.callback(JsResponse.getFailedResponse())
            return
        }
        // A false result, such as for an id the manager does not track, is reported as failure.
        val res = TargetShowViewManager.removeShow(id!!)
        if (res) {
            callback.callback(JsResponse("success"))
        } else {
            callback.callback(JsResponse.getFailedResponse())
        }
    }

    /**
     * 触发视图操作
     */
    fun emitViewEvent(params: String, callback: WebViewBridge.JsCallback) {
        val _params = JsParams(params)
        val id = _params.key("context").stringValue()
        if (id.isNullOrEmpty()) {
            callback.callback(JsResponse.getFailedResponse())
            return
        }
        val action = _params.key("event").stringValue()
        if (action.isNullOrEmpty()) {
            callback.callback(JsResponse.getFailedResponse())
            return
        }
        val upParams = _params.key("params").stringValue()/*如果底层接口没有 params，upParams会是null*/
        // upParams may be null and is passed on as it is.
        val res = TargetShowViewManager.emitViewEvent(id!!, action!!, upParams)
        if (res) {
            callback.callback(JsResponse("success"))
        } else {
            callback.callback(JsResponse.getFailedResponse())
        }
    }

    /**
     * 设置状态栏亮色、暗色
     */
    fun setStatusBarStyle(params: String, callback: WebViewBridge.JsCallback) {
        val dark =
            JsParams(params).key("dark").booleanValue(false)
        val window = ActivityUtils.getTopActivity().getWindow()
        // The flag is inverted: {"dark":true} passes false, and an absent key passes true.
        window.setLightStatusBar(!dark)/*window.isLight 为true状态栏字体为暗色图标*/
        callback.callback(JsResponse("success"))
    }

}
