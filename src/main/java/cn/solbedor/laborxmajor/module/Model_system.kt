/*
 * Answers system-level calls from the web page bridge. Each public method takes the page's JSON
 * argument string, then either returns a JSON string built with GsonUtils or replies through a
 * WebViewBridge.JsCallback. Methods that touch the UI read the current top activity, or search the
 * activity list for a HomeActivity, so they act only while one exists. Window and screen metrics
 * come from private getters and are converted from pixels to dp before they reach the page. The
 * class holds no state; shared values live in SpStore, LoginManager and the other singletons it
 * reads.
 */
package cn.solbedor.laborxmajor.module

import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.Window

import cn.solbedor.base.extension.launchWithExceptionCatch
import cn.solbedor.base.extension.withIO
import cn.solbedor.base.extension.withUI
import cn.solbedor.base.permission.PermissionManager
import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.main.HomeActivity
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge
import cn.solbedor.laborxmajor.utils.LoginManager
import cn.solbedor.laborxmajor.utils.WechatOpenSdkHelper

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PermissionUtils

import java.io.File

import org.json.JSONException
import org.json.JSONObject

import unnamed.AesUtils
import unnamed.ApiClient
import unnamed.AppEnvironment
import unnamed.AppPathUtils
import unnamed.BuildConfigUtils
import unnamed.ColorUtils
import unnamed.CoroutineScopes
import unnamed.DensityUtils
import unnamed.FileUtils
import unnamed.IBeaconScanner
import unnamed.JsApiRegistry
import unnamed.JsonValueParser
import unnamed.LoadingDialogManager
import unnamed.LogConfig
import com.orhanobut.logger.Logger
import com.blankj.utilcode.util.ScreenUtils
import unnamed.SpStore
import com.blankj.utilcode.util.BarUtils
import unnamed.ZipHelper
import unnamed.setNavigationBarColorCompat

class Model_system {

    companion object {
        const val TAG = "Model_system"
    }

    /**
     * After storage permission is granted, zips the files listed in the log cache directory into
     * shareData/logs.zip and passes the archive to WechatOpenSdkHelper. The zipping runs inside
     * withIO and the reply is sent inside withUI. The loading dialog is hidden both there and in
     * onError, so an exception still closes it. The data argument is not read.
     */
    fun shareLogFile(data: String?, callback: WebViewBridge.JsCallback?) {
        PermissionManager.request(arrayOf("STORAGE"),(object : PermissionUtils.SimpleCallback{
            override fun onDenied() {
                callback?.callback(JsResponse.getFailedResponse("未获取存储权限"))
            }
            override fun onGranted() {
                val topActivity = ActivityUtils.getTopActivity()

                LoadingDialogManager.showLoadingDialog(topActivity)
                 CoroutineScopes.launchWithExceptionCatch(onError = {
                    LoadingDialogManager.hideLoadingDialog()
                    callback?.callback(JsResponse.getFailedResponse())
                }, block = {
                    val zipFile = withIO {
                        val folderStr = LogConfig.CACHE_PATH
                        val fileList = FileUtils.listFilesInDir(folderStr)
                        // An empty cache directory gives null, which the UI step reports as a
                        // missing-log-files failure rather than sharing an empty archive.
                        if (fileList.isEmpty()) return@withIO null
                        val folder: String = AppPathUtils.getInternalAppFilesPath() +"/shareData"
                        FileUtils.createOrExistsDir(folder);
                        val zipFile = File(folder + File.separator + "logs.zip")
                        // A null result from the zip helper is also turned into a null file, so it
                        // reaches the same failure reply.
                        ZipHelper.doZipFilesWithPassword(
                            fileList,
                            zipFile.path,
                            "ZIP_PASSWORD"
                        ) ?: return@withIO null
                        zipFile

                    }
                    withUI {
                        LoadingDialogManager.hideLoadingDialog()
                        if (zipFile == null) {
                            callback?.callback(JsResponse.getFailedResponse("未找到日志文件"))
                        } else {
                            // The top activity is read again because it may differ from the one
                            // that showed the dialog.
                            val topActivityNow = ActivityUtils.getTopActivity()
                            val instance = WechatOpenSdkHelper
                            instance.shareFile(topActivityNow, zipFile.path, zipFile.name, "application/zip", null)
                            callback?.callback(JsResponse("success"))
                        }
                    }
                })
            }
        }))

    }

    /**
     * Height in dp of the visible display frame of the top activity's content view, which excludes
     * system bars and a shown soft keyboard. systemInfo wraps every read of this getter in
     * try/catch.
     */
    private val webViewHeight: Int
        get() {
            val rect = Rect()
            ActivityUtils.getTopActivity().window.findViewById<View>(android.R.id.content).getWindowVisibleDisplayFrame(rect)
            return DensityUtils.px2dp(rect.height())
        }

    private val webViewRect: Map<*, *>
        get() {
            val map: HashMap<String, Any> = HashMap()
            val rect = Rect()
            ActivityUtils.getTopActivity().window.findViewById<View>(android.R.id.content).getWindowVisibleDisplayFrame(rect)
            map["left"] = DensityUtils.px2dp(rect.left)
            map["right"] = DensityUtils.px2dp(rect.right)
            map["top"] = DensityUtils.px2dp(rect.top)
            map["bottom"] = DensityUtils.px2dp(rect.bottom)
            map["width"] = DensityUtils.px2dp(rect.width())
            map["height"] = DensityUtils.px2dp(rect.height())
            return map
        }

    /**
     * An empty or missing targetApi answers false. Otherwise the registry is checked with true and
     * then with false, so a match under either flag gives true. The response code is success in
     * every case, and the answer is the payload.
     */
    fun canIUse(data: String?): String {
        val jsParser: JsonValueParser = JsonValueParser(data)
        val targetApi = jsParser.key("targetApi").stringValue()
        if (targetApi.isNullOrEmpty()) {
            return GsonUtils.toJson(JsResponse("success",  false))
        } else {
            var checkApi = JsApiRegistry.checkApi(targetApi, true)
            if (!checkApi) {
                checkApi = JsApiRegistry.checkApi(targetApi, false)
            }
            return GsonUtils.toJson(JsResponse("success", checkApi))
        }
    }


    /**
     * Asks the first HomeActivity found to check for updates. The callback fires later with the
     * update flag as a JSON string. The return stops the loop, so only one check runs; with no
     * HomeActivity, fail is sent at once.
     */
    fun checkHasNewVersion(data: String?, callback: WebViewBridge.JsCallback?) {
        val activityList = ActivityUtils.getActivityList()
        for (activity in activityList) {
            if (activity is HomeActivity) {
                (activity as HomeActivity).checkUpdateVersionCallback({ checkVersionModel ->
                    callback?.callback(
                        JsResponse(
                            "success", GsonUtils.toJson(
                                mapOf("update" to checkVersionModel.isAppIsNeedUpdate)
                            )
                        )
                    )
                })
                return
            }
        }
        callback?.callback(JsResponse("fail"))
    }

    /**
     * Success here means only that a HomeActivity was found and its check was started, not that an
     * update exists.
     */
    fun checkUpdateVersion(data: String?, callback: WebViewBridge.JsCallback?) {
        val activityList = ActivityUtils.getActivityList()
        for (activity in activityList) {
            if (activity is HomeActivity) {
                (activity as HomeActivity).checkUpdateVersion()
                callback?.callback(JsResponse("success"))
                return
            }
        }
        callback?.callback(JsResponse("fail"))
    }

    /**
     * A missing activeEngine key counts as false, so the status is 1.
     */
    fun getArcSoftSDKAvailableSync(data: String?): String {
        // 0：引擎已激活，1：未激活
        val status = if (SpStore.getInstance().getBoolean("activeEngine", false)) 0 else 1
        return GsonUtils.toJson(
            JsResponse(
                "success", mapOf(
                    "status" to status
                )
            )
        )
    }

    /**
     * The map is serialized to a string first, so the page receives it as a string.
     * getSystemInfoSync passes the map itself instead.
     */
    fun getSystemInfo(param: String?, callback: WebViewBridge.JsCallback?) {
        val result = systemInfo
        callback?.callback(JsResponse("success", GsonUtils.toJson(result)))
    }

    fun getSystemInfoSync(data: String?): String {
        val result = systemInfo
        return GsonUtils.toJson(JsResponse("success", result))
    }

    @Throws(JSONException::class)
    fun log(data: String?, callback: WebViewBridge.JsCallback?) {
        // JSONObject throws JSONException on malformed input, and the get operator throws when
        // message is absent. Either exception propagates instead of answering the callback. A
        // non-string message becomes null through as? and is reported as a failure.
        val jsonObject = JSONObject(data)
        val msg = jsonObject["message"] as? String
        if (!msg.isNullOrEmpty() ) {
            Logger.t(TAG).d(msg!!)
            callback?.callback(JsResponse("success"))
        } else {
            callback?.callback(JsResponse.getFailedResponse())
        }
    }

    fun openSetting(data: String?, callback: WebViewBridge.JsCallback) {
        val parser: JsonValueParser = JsonValueParser(data)
        // Without system set to true, the app's own details page opens. With it, only type 1
        // (location source settings) is handled; any other type fails and returns before the final
        // success reply.
        if (!parser.key("system").booleanValue(false)) {
            AppUtils.launchAppDetailsSettings()
        } else {
            val type = parser.key("type").intValue();
            if (type == 1) {
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                ActivityUtils.getTopActivity().startActivity(intent)
            } else {
                callback.callback(JsResponse.getFailedResponse())
                return
            }
        }
        callback.callback(JsResponse("success"))
    }

    /**
     * Sets SP_GOT_THIRD_AUTH to false before logging out. Success is reported with no condition.
     */
    fun revokeProtocol(data: String?, callback: WebViewBridge.JsCallback?) {
        SpStore.getInstance().put("SP_GOT_THIRD_AUTH", false)
        LoginManager.logout()
        callback?.callback(JsResponse("success"))
    }

    @Throws(JSONException::class)
    fun setBottomInsetColor(param: String?, callback: WebViewBridge.JsCallback?) {
        val jsonObject = JSONObject(param)
        // A missing color key throws as in log, and a non-string value fails. The string is parsed
        // by ColorUtils and applied to the top activity's navigation bar.
        val color = jsonObject["color"] as? String
        if (color != null) {
            val window: Window = ActivityUtils.getTopActivity().window
            window.setNavigationBarColorCompat(ColorUtils.parseColor(color))
            callback?.callback(JsResponse("success"))
        } else {
            callback?.callback(JsResponse("fail"))
        }
    }

    /**
     * The map is rebuilt on every read, so it reflects the current screen and window. Sizes are in
     * dp, and pixelRatio is the raw density. windowHeight and safeArea become Unit when the top
     * activity's window cannot be read. webVersion is added beyond the list above.
     */
    private val systemInfo: Map<String, Any>
        /*
    version	string	版本号
    system	string	操作系统信息
    platform	string	客户端平台
    model	string	手机型号
    brand	string	手机品牌
    pixelRatio	number	设备像素比
    screenWidth	number	屏幕宽度
    screenHeight	number	屏幕高度
    windowWidth	number	可使用窗口宽度
    windowHeight	number	可使用窗口高度
    statusBarHeight	number	状态栏的高度
    navBarHeight	number	底部导航栏的高度
    safeArea	object	在竖屏正方向下的安全区域
    environment	number	apk镜像编号
    baseUrl	string	对应当前镜像的接口baseUrl
    sessionId	string	接口sessionId
    isDebug	bool	是否是调试阶段
    locationEnabled	bool	系统定位是否打开
     */
        get() {
            val result: MutableMap<String, Any> = HashMap()
            result["brand"] = Build.BRAND
            result["model"] = DeviceUtils.getModel()
            result["pixelRatio"] = ScreenUtils.getScreenDensity()
            result["screenWidth"] = DensityUtils.px2dp(ScreenUtils.getScreenWidth())
            result["screenHeight"] = DensityUtils.px2dp(ScreenUtils.getScreenHeight())
            result["windowWidth"] = DensityUtils.px2dp(ScreenUtils.getAppScreenWidth())
            result["windowHeight"] = try {
                webViewHeight
            } catch (ignored: Exception) {
                Unit
            }
            result["statusBarHeight"] = DensityUtils.px2dp(BarUtils.getStatusBarHeight())
            // The version is a fixed literal, not read from the package info.
            result["version"] = "1.2.20"
            result["system"] = DeviceUtils.getSDKVersionName()
            result["platform"] = "Android"
            result["navBarHeight"] = DensityUtils.px2dp(BarUtils.getNavBarHeight())
            result["safeArea"] = try {
                webViewRect
            } catch (ignored: Exception) {
                Unit
            }
            result["environment"] = AppEnvironment.getEnviType().toInt()
            // Dropping the API path leaves only the part of the base URL before it.
            result["baseUrl"] = ApiClient.getBaseUrl().replace("/customer-app-api/api/", "")
            result["sessionId"] = LoginManager.decryptSessionId
            result["isDebug"] = BuildConfigUtils.isDebugBuild()
            result["webVersion"] = SpStore.getInstance().getString("frontEndVersion")
            result["locationEnabled"] = IBeaconScanner.getInstance().checkGPSIsOpen()
            return result
        }
}
