/*
 * Lets a web page recolour or retitle the toolbar of the screen on top. Each method reads its
 * values from the JSON parameters and finds the target through ActivityUtils.getTopActivity. A
 * HomeActivity applies the change to its current fragment; otherwise the top shown fragment of the
 * activity's support fragment manager is used if it is a WebAndToolbarFragment. The page gets
 * success once a target takes the change and fail when none matches.
 */
package cn.solbedor.laborxmajor.module

import android.app.Activity
import androidx.fragment.app.Fragment
import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.common.WebAndToolbarFragment
import cn.solbedor.laborxmajor.ui.main.HomeActivity
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FragmentUtils
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import unnamed.JsonHelper

class Model_naviBar {

    fun setNavigationBarColor(params: String?, callback: WebViewBridge.JsCallback) {
        JsonHelper(params).apply {
            val frontColor = key("frontColor").stringValue()
            val backgroundColor = key("backgroundColor").stringValue()
            // Both values empty replies fail before any screen is looked up.
            if (frontColor.isNullOrEmpty() && backgroundColor.isNullOrEmpty()) {
                callback.callback(JsResponse.getFailedResponse())
                return
            }
            val activity: Activity? = ActivityUtils.getTopActivity()
            if (activity is HomeActivity) {
                // An empty colour leaves that part as it is; for example, sending only
                // backgroundColor changes the background and keeps the text style.
                if (frontColor.length > 0) {
                    activity.setCurrentFragmentToolbarTextStyle(frontColor)
                }
                if (backgroundColor.length > 0) {
                    activity.setCurrentFragmentToolbarBackgroundColor(backgroundColor)
                }
                callback.callback(JsResponse("success"))
                return
            }
            val fragment: Fragment? = FragmentUtils.getTopShow((activity as RxAppCompatActivity).supportFragmentManager)
            if (fragment is WebAndToolbarFragment) {
                if (frontColor.length > 0) {
                    fragment.setNavigationBarTextStyle(frontColor)
                }
                if (backgroundColor.length > 0) {
                    fragment.setupNavigationBarBackgroundColor(backgroundColor)
                }
                callback.callback(JsResponse("success"))
                return
            }
            callback.callback(JsResponse.getFailedResponse())
        }
    }

    fun setNavigationBarTitle(params: String?, callback: WebViewBridge.JsCallback) {
        JsonHelper(params).apply {
            // The title is passed on as read, with no emptiness check, unlike the colour call.
            val title = key("title").stringValue()
            val activity: Activity? = ActivityUtils.getTopActivity()

            if (activity is HomeActivity) {
                activity.setCurrentFragmentToolbarTitle(title)
                callback.callback(JsResponse("success"))
                return
            }

            val fragment: Fragment? = FragmentUtils.getTopShow((activity as RxAppCompatActivity).supportFragmentManager)
            if (fragment is WebAndToolbarFragment) {
                fragment.setToolBarTitle(title)
                callback.callback(JsResponse("success"))
                return
            }

            callback.callback(JsResponse.getFailedResponse())
        }
    }
}
