/*
 * Carries out page navigation calls from JavaScript: opening a page, going back, redirecting and
 * switching tabs. navigateTo and redirectTo both go through nativeRouterTo, which first matches a
 * few fixed native URLs to their own activities. It then asks FlutterHelper for a Flutter route
 * and otherwise opens the URL as H5 in a ContainerActivity hosting WebAndToolbarFragment.
 * jumpToWeb skips the matching and goes straight to the container. Opening a page needs a current
 * top activity; without one nothing is started.
 */
package cn.solbedor.laborxmajor.module

import android.content.Intent
import android.os.Bundle
import android.util.Log

import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.entity.YzwRouterInfo
import cn.solbedor.laborxmajor.ui.common.WebAndToolbarFragment
import cn.solbedor.laborxmajor.ui.location.AttendanceRangeActivity
import cn.solbedor.laborxmajor.ui.location.RTLSSettingActivity
import cn.solbedor.laborxmajor.ui.main.HomeActivity
import cn.solbedor.laborxmajor.ui.message.UploadFailedActivity
import cn.solbedor.laborxmajor.ui.video.VideoDetailActivity
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge.JsCallback
import cn.solbedor.laborxmajor.utils.flutter.FlutterHelper

import com.blankj.utilcode.util.ActivityUtils

import me.goldze.mvvmhabit.base.ContainerActivity

import unnamed.AppManager
import unnamed.JsonWrapper
import unnamed.RouterFragmentFactory

class Model_router {

    private fun nativeRouterTo(params: String?, callback: JsCallback?) {
        val reader = JsonWrapper(params)
        val routerInfo = YzwRouterInfo(reader.key("url").stringValue())
        // If no activity is on top, all routing is skipped and the callback is never invoked.
        ActivityUtils.getTopActivity()?.let { topActivity ->
            val url = routerInfo.url
            val paramsJSON: JsonWrapper = reader.key("params")
            val jsonParams = paramsJSON.stringValue()
            // Each matched native URL starts its activity and returns, so it never reaches the
            // Flutter lookup; of these, only record_fail replies to the callback. A null url
            // matches no case and falls through to the Flutter lookup.
            when (url) {
                null -> {}
                "yzwnative://app-mp.yzw.com/dist/#/video_list" -> {
                    // The video list is a tab of HomeActivity, so it is delegated to switchTab
                    // with a fixed URL and no callback.
                    switchTab("{'url':'yzwnative://app-mp.yzw.com/dist/#/video_list'}", null)
                    return
                }
                "yzwnative://app-mp.yzw.com/dist/#/rtls_setting" -> {
                    topActivity.startActivity(
                        RTLSSettingActivity.getIntent(
                            topActivity,
                            paramsJSON.key("projectID").stringValue()
                        )
                    )
                    return
                }
                "yzwnative://app-mp.yzw.com/attendance_range" -> {
                    topActivity.startActivity(
                        AttendanceRangeActivity.getIntent(
                            topActivity,
                            jsonParams
                        )
                    )
                    return
                }
                "yzwnative://app-mp.yzw.com/record_fail" -> {
                    topActivity.startActivity(
                        UploadFailedActivity.getIntent(
                            topActivity,
                            paramsJSON.key("id").stringValue()
                        )
                    )
                    val response = JsResponse("success", "{'eventChannel':{}}")
                    callback?.callback(response)
                    return
                }
                "yzwnative://app-mp.yzw.com/dist/#/video_detail" -> {
                    topActivity.startActivity(
                        VideoDetailActivity.getIntent(
                            topActivity,
                            jsonParams
                        )
                    )
                    return
                }
            }
            // flutter页面
            val flutterHelper = FlutterHelper
            val fType = flutterHelper.getType(url)
            // A non-negative type selects a Flutter route; the Flutter branch does not reply to
            // the callback, only the H5 branch does.
            if (fType >= 0) {
                flutterHelper.navigateTo(fType, jsonParams)
            } else {
                startContainerActivity(routerInfo)
                val response = JsResponse("success", "{'eventChannel':{}}")
                callback?.callback(response)
            }

        }
    }

    /**
     * 跳转H5
     */
    private fun startContainerActivity(routerInfo: YzwRouterInfo) {
        val topActivity = ActivityUtils.getTopActivity() ?: return
        val bundle = Bundle()
        // The url is replaced in place with RouterFragmentFactory.getBaseUrl before parcelling, so
        // the caller's YzwRouterInfo object is changed as well.
        routerInfo.url = RouterFragmentFactory.getBaseUrl(routerInfo.url)
        bundle.putParcelable("bundle_yzw_router", routerInfo)
        val intent = Intent(topActivity, ContainerActivity::class.java)
        // ContainerActivity gets the fragment class name under "fragment" and its arguments under
        // "bundle", with the router info nested there as "bundle_yzw_router".
        intent.putExtra("fragment", WebAndToolbarFragment::class.java.canonicalName)
        intent.putExtra("bundle", bundle)
        topActivity.startActivity(intent)
    }

    /**
     * 跳转H5
     */
    fun jumpToWeb(params: String?, callback: JsCallback){
        val reader = JsonWrapper(params)
        val routerInfo = YzwRouterInfo(reader.key("url").stringValue(),true,true)
        startContainerActivity(routerInfo)
        callback.callback(JsResponse("success", "{'eventChannel':{}}"))
    }

    /**
     * 关闭当前页面，返回上一级或多级页面。
     */
    fun navigateBack(params: String?, callback: JsCallback) {
        val reader = JsonWrapper(params)
        // delta defaults to 1 when missing, so a bare call closes just the current page; for
        // example {'delta':2} passes 2 to AppManager.finishActivity.
        val delta = reader.key("delta").intValue(1)
        AppManager.getAppManager().finishActivity(delta)
        callback.callback(JsResponse("success", "{'msg':'调用成功'}"))
    }

    /**
     * 保留当前页面，跳转到应用内的某个页面。使用navigateBack可以返回到原页面。
     */
    fun navigateTo(params: String?, callback: JsCallback?) {
        nativeRouterTo(params, callback)
    }

    /**
     * 关闭当前页面，跳转到应用内的某个页面。
     */
    fun redirectTo(params: String?, callback: JsCallback) {
        Log.d("redirectTo", "redirectTo: ")
        // The current page is finished first, then routing proceeds exactly as for navigateTo.
        AppManager.getAppManager().finishActivity()
        nativeRouterTo(params, callback)
    }

    /**
     * 跳转到 tabBar 页面
     */
    fun switchTab(params: String?, callback: JsCallback?) {
        val reader = JsonWrapper(params)
        val h5Url = reader.key("url").stringValue()
        // Searches the whole activity list rather than only the top, so the tab switch is sent to
        // HomeActivity even when other activities sit above it.
        val topActivity: HomeActivity? = ActivityUtils.getActivityList().find {
            it is HomeActivity
        } as? HomeActivity
        if (topActivity != null) {
            topActivity.switchTab(h5Url)
            val response = JsResponse("success", "{'msg':'调用成功'}")
            callback?.callback(response)
        } else {
            // Fails when no HomeActivity exists in the activity list.
            val response = JsResponse("fail", "{'errMsg':'调用失败'}")
            callback?.callback(response)
        }
    }
}
