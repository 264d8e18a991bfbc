/*
 * Serves web-view bridge calls for phone and online-service features, each answering through a
 * WebViewBridge.JsCallback. getOnlineServiceUrl and onlineService build the same chat query URL.
 * The first hands it back to the page, percent-encoded. The second opens it in a web container.
 * Both first load the user through getUserInfo, whose result is cached in userInfo, and then build
 * the URL and call back inside withUI. makePhoneCall parses its param, dials, and reports success
 * straight away.
 */
package cn.solbedor.laborxmajor.module

import cn.solbedor.base.extension.launchWithExceptionCatch
import cn.solbedor.base.extension.withUI
import cn.solbedor.laborxmajor.entity.HttpBaseResult
import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.entity.UserInfo
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge
import cn.solbedor.laborxmajor.utils.LoginManager

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PhoneUtils
import com.google.gson.reflect.TypeToken
import com.tomey.net.exception.ApiException

import java.net.URLEncoder

import me.goldze.mvvmhabit.base.BaseRxAppCompatActivity

import unnamed.ApiClient
import unnamed.AppCoroutineScope
import unnamed.AppEnvironment
import unnamed.JsonQuery
import unnamed.PageRouter

class Model_phone {

    /**
     * Filled only by a successful getUserInfo and never cleared here, so later calls reuse the
     * first user fetched.
     */
    private var userInfo: UserInfo? = null

    /**
     * Uses form encoding, so "a b&c" becomes "a+b%26c", with spaces as '+' rather than %20.
     */
    private fun encodeURIComponent(str: String): String {
        return URLEncoder.encode(str, "UTF-8")
    }

    private fun getCurPageUrl(): String {
        val list = ActivityUtils.getActivityList().reversed()
        return if (list.isNotEmpty()) {
            // Reversing and then taking the last item yields the first activity of the original
            // list. Its targetPage is used only when it is a BaseRxAppCompatActivity; otherwise,
            // or with no activities, the result is an empty string.
            val currentActivity = list[list.size - 1] // 即原 List 中的第一个元素
            if (currentActivity is BaseRxAppCompatActivity) {
                "${currentActivity.targetPage}"
            } else {
                ""
            }
        } else {
            ""
        }
    }

    private suspend fun getUserInfo(): UserInfo? {
        return try {
            // A cache hit returns from the function at once and skips the network request.
            userInfo?.let { return it }
            val url = "${ApiClient.getBaseUrl(false)}sys/current"
            val httpResult =
                ApiClient.apiGson.fromJson<HttpBaseResult<UserInfo>>(
                    (ApiClient.apiService.get(url, emptyMap(), emptyMap()) as String?),
                    object : TypeToken<HttpBaseResult<UserInfo>>() {}.type
                )
            // Round-trips data through JSON so that whatever Gson produced for the generic field
            // is read again as a UserInfo.
            val data =
                ApiClient.apiGson.toJson(httpResult.data)?.let {
                    ApiClient.apiGson.fromJson<UserInfo>(
                        it.reader(), object :
                            TypeToken<UserInfo>() {}.type
                    )
                }
            // Any non-zero code fails, and 3000 also logs the user out first. The ApiException
            // thrown here is caught below, so callers only ever see null.
            if (httpResult.code != 0) {
                if (httpResult.code == 3000) {
                    LoginManager.logout()
                }
                throw ApiException(url, httpResult.code, httpResult.msg, data)
            }

            // Caches only after a zero code, so failed lookups are retried on the next call.
            this@Model_phone.userInfo = data
            data
        } catch (e: Exception) {
            null
        }
    }

    fun getOnlineServiceUrl(param: String?, callback: WebViewBridge.JsCallback) {
        // Environment types "0", "2" and "3" select the production host and IDs, and every other
        // value selects UAT.
        val isProd = AppEnvironment.enviType == "0"
                || AppEnvironment.enviType == "2"
                || AppEnvironment.enviType == "3"

        val baseUrl = if (isProd) "https://im.example/commonInte" else "http://im-uat.example/commonInte"
        val accountId = if (isProd) "YOUR_ACCOUNT_ID" else "YOUR_UAT_ACCOUNT_ID"
        val chatId = if (isProd) "YOUR_CHAT_ID" else "YOUR_UAT_CHAT_ID"
        AppCoroutineScope.launchWithExceptionCatch {

            // With no user, phone, workCode and nickName all fall back to empty strings, and the
            // URL is still built.
            val userInfo = getUserInfo()
            val phone = userInfo?.mobile ?: ""
            val workCode = userInfo?.workCode ?: ""
            withUI {
                // Each value is encoded on its own. For example, workCode "W1" and phone "138"
                // give visitorId=W1138.
                val url = "$baseUrl?${
                    mapOf(
                        "accountId" to accountId,
                        "chatId" to chatId,
                        "flag" to "1163",
                        "authInterToken" to "YOUR_AUTH_INTER_TOKEN",
                        "zj_channel_type" to "laborx2_app",
                        "visitorId" to "${workCode}${phone}",
                        "zj_url" to getCurPageUrl(),
                        "nickName" to (userInfo?.workerDTO?.name ?: ""),
                        "phone" to phone
                    ).entries.joinToString("&") { (key, value) -> "$key=${encodeURIComponent(value)}" }
                }"
                // The complete URL is encoded a second time, so the page receives it as a single
                // escaped token inside the data field.
                val response = JsResponse(
                    "success",
                    """{'data':${encodeURIComponent(url)}}"""
                )
                callback.callback(response)
            }

        }
    }

    fun makePhoneCall(param: String?, callback: WebViewBridge.JsCallback) {
        val json = JsonQuery(param)
        // The number comes from the "phoneNumber" key of the JSON param.
        PhoneUtils.dial(json.key("phoneNumber").stringValue())
        // Success is reported as soon as dial returns, with no check of whether a call started.
        callback.callback(
            JsResponse(
                "success",
                """{'msg':'调用成功'}"""
            )
        )
    }

    fun onlineService(param: String?, callback: WebViewBridge.JsCallback) {
        val isProd = AppEnvironment.enviType == "0"
                || AppEnvironment.enviType == "2"
                || AppEnvironment.enviType == "3"

        val baseUrl = if (isProd) "https://im.example/commonInte" else "http://im-uat.example/commonInte"
        val accountId = if (isProd) "YOUR_ACCOUNT_ID" else "YOUR_UAT_ACCOUNT_ID"
        val chatId = if (isProd) "YOUR_CHAT_ID" else "YOUR_UAT_CHAT_ID"
        AppCoroutineScope.launchWithExceptionCatch {

            val userInfo = getUserInfo()
            val phone = userInfo?.mobile ?: ""
            val workCode = userInfo?.workCode ?: ""
            withUI {
                val url = "$baseUrl?${
                    mapOf(
                        "accountId" to accountId,
                        "chatId" to chatId,
                        "flag" to "1163",
                        "authInterToken" to "YOUR_AUTH_INTER_TOKEN",
                        "zj_channel_type" to "laborx2_app",
                        "visitorId" to "${workCode}${phone}",
                        "zj_url" to getCurPageUrl(),
                        "nickName" to (userInfo?.workerDTO?.name ?: ""),
                        "phone" to phone
                    ).entries.joinToString("&") { (key, value) -> "$key=${encodeURIComponent(value)}" }
                }"

                // Builds the same URL as getOnlineServiceUrl but opens it directly, unencoded, in
                // a web container before reporting success.
                PageRouter.startWebContainerActivity(url)
                callback.callback(
                    JsResponse(
                        "success",
                        """{'msg':'调用成功'}"""
                    )
                )
            }

        }

    }

}
