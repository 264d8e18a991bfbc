/*
 * Lets the web page set or clear a text badge on a HomeActivity tab. Each method validates its
 * parsed arguments first, then finds the first HomeActivity in the activity list. It reports
 * success only when one was found and called, and the reply data is a single-quoted JSON-like
 * string.
 */
package cn.solbedor.laborxmajor.module

import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.main.HomeActivity
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge

import com.blankj.utilcode.util.ActivityUtils

import unnamed.JsonValueParser

class Model_tabBar {

    fun setTabBarBadge(params: String, callback: WebViewBridge.JsCallback) {
        val parser = JsonValueParser(params)
        val tabIndex = parser.key("index").intValue(-1)
        val text = parser.key("text").stringValue("")
        // index defaults to -1 and text to empty, so a missing key fails this check before any
        // activity lookup.
        if (tabIndex < 0 || text.isEmpty()) {
            callback.callback(JsResponse("fail", "{'msg':'参数错误'}"))
            return
        }
        val activityList = ActivityUtils.getActivityList()
        var mActivity: HomeActivity? = null
        for (activity in activityList) {
            if (activity is HomeActivity) {
                mActivity = activity
                break
            }
        }

        // The badge call and the reply share one null check, so with no HomeActivity nothing
        // changes and fail is sent.
        mActivity?.setTabBarBadge(tabIndex, text)
        if (mActivity != null) {
            callback.callback(JsResponse("success", "{'msg':'调用成功'}"))
        } else {
            callback.callback(JsResponse("fail", "{'errMsg':'调用失败'}"))
        }
    }


    fun removeTabBarBadge(params: String, callback: WebViewBridge.JsCallback) {
        val parser = JsonValueParser(params)
        val tabIndex = parser.key("index").intValue(-1)
        if (tabIndex < 0) {
            callback.callback(JsResponse("fail", "{'msg':'参数错误'}"))
            return
        }
        val activityList = ActivityUtils.getActivityList()
        var mActivity: HomeActivity? = null
        for (activity in activityList) {
            if (activity is HomeActivity) {
                mActivity = activity
                break
            }

        }
        mActivity?.removeTabBarBadge(tabIndex)
        if (mActivity != null) {
            callback.callback(JsResponse("success", "{'msg':'调用成功'}"))
        } else {
            callback.callback(JsResponse("fail", "{'errMsg':'调用失败！'}"))
        }
    }




}
