/*
 * Lets a web page's JavaScript turn pull-down refresh on or off, or start and stop it, on the
 * fragment currently shown in the top activity. Each method finds the topmost shown fragment of
 * the top activity's support fragment manager. It acts only when that fragment is a
 * WebAndToolbarFragment; otherwise it replies with a fail response and changes nothing. The
 * success response is built up front but is sent only after the fragment call has returned.
 */
package cn.solbedor.laborxmajor.module

import androidx.appcompat.app.AppCompatActivity

import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.common.WebAndToolbarFragment
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge.JsCallback

import com.blankj.utilcode.util.ActivityUtils

import com.blankj.utilcode.util.FragmentUtils

/**
 * 控制当前显示的 WebAndToolbarFragment 的下拉刷新
 * */
class Model_refresh {
    fun disablePullDownRefresh(params: String, callback: JsCallback) {
        val response = JsResponse("success", "{'msg':'调用成功'}")
        val topActivity = ActivityUtils.getTopActivity() as AppCompatActivity
        // FragmentUtils.getTopShow returns the topmost fragment that is currently shown, so a
        // WebAndToolbarFragment hidden under another shown fragment leads to the fail branch.
        when (val showFragment = FragmentUtils.getTopShow(topActivity.supportFragmentManager)) {
            is WebAndToolbarFragment -> {
                showFragment.enablePullRefresh(false)
                callback.callback(response)
            }
            else -> {
                callback.callback(JsResponse("fail", "{'errMsg':'调用失败'}"))
            }
        }
    }

    fun enablePullDownRefresh(params: String, callback: JsCallback) {
        val response = JsResponse("success", "{'msg':'调用成功'}")
        val topActivity = ActivityUtils.getTopActivity() as AppCompatActivity
        when (val showFragment = FragmentUtils.getTopShow(topActivity.supportFragmentManager)) {
            is WebAndToolbarFragment -> {
                // Passing true here, where disablePullDownRefresh passes false, is the only
                // difference between the two methods.
                showFragment.enablePullRefresh(true)
                callback.callback(response)
            }
            else -> {
                callback.callback(JsResponse("fail", "{'errMsg':'调用失败'}"))
            }
        }
    }

    fun startPullDownRefresh(params: String, callback: JsCallback) {
        val response = JsResponse("success", "{'msg':'调用成功'}")
        val topActivity = ActivityUtils.getTopActivity() as AppCompatActivity
        when (val showFragment = FragmentUtils.getTopShow(topActivity.supportFragmentManager)) {
            is WebAndToolbarFragment -> {
                showFragment.startPullDownRefresh()
                callback.callback(response)
            }
            else -> {
                callback.callback(JsResponse("fail", "{'errMsg':'调用失败'}"))
            }
        }
    }

    fun stopPullDownRefresh(params: String, callback: JsCallback) {
        val response = JsResponse("success", "{'msg':'调用成功'}")
        val topActivity = ActivityUtils.getTopActivity() as AppCompatActivity
        when (val showFragment = FragmentUtils.getTopShow(topActivity.supportFragmentManager)) {
            is WebAndToolbarFragment -> {
                showFragment.stopPullDownRefresh()
                callback.callback(response)
            }
            else -> {
                callback.callback(JsResponse("fail", "{'errMsg':'调用失败'}"))
            }
        }
    }
}
