/*
 * Drives the app's sign-in: each public entry point gets a session id (from a WeChat code, an
 * account and password, a phone and code, or passed in directly), stores it AES-encrypted and
 * Base64-encoded in the default SpStore, then runs one shared follow-up. The follow-up starts a
 * request that unbinds other users from this device's push token, fetches the current user,
 * refreshes the per-user cache and push alias, and ends by setting loginLiveData to true. Every
 * response is parsed as an HttpBaseResult: a non-zero code throws ApiException, and code 3000 logs
 * out first.
 */
package cn.solbedor.laborxmajor.wxapi

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.solbedor.base.extension.launchWithExceptionCatch
import cn.solbedor.laborxmajor.app.AppApplication
import cn.solbedor.laborxmajor.entity.HttpBaseResult
import cn.solbedor.laborxmajor.entity.LoginInfo
import cn.solbedor.laborxmajor.entity.UserInfo
import cn.solbedor.laborxmajor.utils.LoginManager
import cn.solbedor.laborxmajor.utils.OneKeyHelper
import com.google.gson.reflect.TypeToken
import com.tencent.android.tpush.XGPushConfig
import com.tomey.net.exception.ApiException
import java.io.StringReader
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import unnamed.AesUtils
import unnamed.ApiClient
import com.orhanobut.logger.Logger
import unnamed.PushManager
import unnamed.SpStore
import unnamed.ToastUtils

class WXEntryViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Activity used only to start OneKeyHelper; while it is null, a user without a mobile number
     * skips that step and login completes directly, so callers set it before calling a login
     * method.
     */
    @SuppressLint("StaticFieldLeak")
    var mContext: Activity? = null

    //登录成功
    val loginLiveData = MutableLiveData<Boolean>(false)

    /**
     * Skips the server login call: the given id is stored exactly as a server-issued session id
     * would be, then the same follow-up runs.
     */
    fun loginWithSessionID(sessionID: String) {
        // Errors raised inside the block reach onError, which toasts their message, including the
        // ApiException and "登录失败" errors below and those from handleAfterGotSessionID.
        viewModelScope.launchWithExceptionCatch(onError = {
            ToastUtils.showShort(it.message)
        }) {
            // The id must be stored before the follow-up, because the follow-up's requests run
            // under this session.
            SpStore.getInstance().put(
                "sp_session_id",
                AesUtils.stringEncryptAES2Base64(sessionID)
            )
            handleAfterGotSessionID()
        }

    }

    //微信登录
    fun login(code: String) {
        Logger.t("WXEntryViewModel").d("login() called")
        viewModelScope.launchWithExceptionCatch(onError = {
            ToastUtils.showShort(it.message)
        }) {
            val params = mapOf("code" to code)
            // The endpoint is built by appending the path to the base URL; the same pattern is
            // used for every request here.
            val url = ApiClient.getBaseUrl(false) + "sys/login"
            val jsonParam = ApiClient.apiGson.toJson(params)
            val realParams =
                RequestBody.create("application/json;charset=UTF-8".toMediaTypeOrNull(), jsonParam)
            // The header map is empty; only the JSON body carries the WeChat code.
            val responseStr = ApiClient.apiService.postJson(url, mapOf(), realParams)
            val type = object : TypeToken<HttpBaseResult<LoginInfo>>() {}.type
            val typeT = object : TypeToken<LoginInfo>() {}.type
            // The envelope is parsed first, then its data is written back to JSON and read again
            // as LoginInfo to get a concretely typed object; a null data field ends up as a null
            // LoginInfo.
            val result: HttpBaseResult<LoginInfo> = ApiClient.apiGson.fromJson(responseStr, type)
            val dataJson: String? = ApiClient.apiGson.toJson(result.data)
            val apiGson = ApiClient.apiGson
            val data: LoginInfo? =
                if (dataJson == null) null else apiGson.fromJson(StringReader(dataJson), typeT)
            // Any non-zero code is a failure; 3000 also clears the local login before throwing,
            // and the ApiException carries the URL, code, message and parsed data.
            if (result.code != 0) {
                if (result.code == 3000) {
                    LoginManager.logout()
                }
                throw ApiException(url, result.code, result.msg, data)
            }
            // A success code with no data is still treated as a failed login.
            val loginInfo = data ?: throw Exception("登录失败")
            SpStore.getInstance().put(
                "sp_session_id",
                AesUtils.stringEncryptAES2Base64(loginInfo.sessionId)
            )
            handleAfterGotSessionID()
        }
    }

    //获取sessionId后
    private suspend fun handleAfterGotSessionID() {
        //先把同设备的其他用户踢掉
        removeBindedDevices()
        //再获取当前用户信息
        val url = ApiClient.getBaseUrl(false) + "sys/current"
        // Same envelope handling as the login calls, but typed as UserInfo and sent as a GET with
        // no headers or query parameters.
        val responseStr = ApiClient.apiService.get(url, mapOf(), mapOf())
        val type = object : TypeToken<HttpBaseResult<UserInfo>>() {}.type
        val typeT = object : TypeToken<UserInfo>() {}.type
        val result: HttpBaseResult<UserInfo> = ApiClient.apiGson.fromJson(responseStr, type)
        val dataJson: String? = ApiClient.apiGson.toJson(result.data)
        val apiGson = ApiClient.apiGson
        val data: UserInfo? =
            if (dataJson == null) null else apiGson.fromJson(StringReader(dataJson), typeT)
        if (result.code != 0) {
            if (result.code == 3000) {
                LoginManager.logout()
            }
            throw ApiException(url, result.code, result.msg, data)
        }
        val userInfo = data ?: throw Exception("登录失败")
        // Kept as a lambda so the finishing steps can either run now or be handed to OneKeyHelper.
        val normalAction = {
            //如果切换了用户，则先清除缓存数据
            val lastUserId = SpStore.getInstance("sp_cache_data")
                .getString("userId")
            if (userInfo.id != lastUserId) {
                // The cache is wiped only when the stored user id differs: stored "7" and new "9"
                // clears it, while "9" and "9" keeps it; the new values are written after the
                // check so they survive the clear.
                SpStore.getInstance("sp_cache_data").clear()
            }
            //保存当前登录用户id
            SpStore.getInstance("sp_cache_data")
                .put("userId", userInfo.id)
            SpStore.getInstance("sp_cache_data")
                .put("username", userInfo.userName)
            SpStore.getInstance("sp_cache_data")
                .put("workCode", userInfo.workCode)
            userInfo.workerDTO?.let {
                // workerId is written only when workerDTO is present; after a user switch the
                // earlier clear leaves no stale workerId behind.
                SpStore.getInstance("sp_cache_data")
                    .put("workerId", it.id)
            }
            PushManager.setAlias(AppApplication.instance, userInfo.id)
            //这里broadcast
            loginLiveData.value = true
        }
        // A null or empty mobile number with an Activity available hands normalAction to
        // OneKeyHelper instead of running it here, so loginLiveData is set only if that helper
        // invokes it.
        if (userInfo.mobile.isNullOrEmpty() && mContext != null) {
            OneKeyHelper.start(mContext!!, userInfo, normalAction)
        } else {
            // With a mobile number, or with no Activity, the cache and alias are updated and
            // success is signalled right away.
            normalAction()
        }
    }

    //把同设备的其他用户踢掉
    private fun removeBindedDevices() {
        Logger.t("WXEntryViewModel").d("removeBindedDevices() called")
        // Started as its own coroutine without an onError handler, so its failures show no toast
        // here and the caller continues without waiting for its result.
        viewModelScope.launchWithExceptionCatch {
            // The push token of this device is sent as registrationId so the server can drop other
            // users bound to it.
            val token = XGPushConfig.getToken(AppApplication.instance)
            val params = mapOf("registrationId" to token)
            val url = ApiClient.getBaseUrl(false) + "sys/removeBindedDevices"
            val responseStr = ApiClient.apiService.get(url, mapOf(), params)
            val type = object : TypeToken<HttpBaseResult<Any>>() {}.type
            val typeT = object : TypeToken<Any>() {}.type
            val result: HttpBaseResult<Any> = ApiClient.apiGson.fromJson(responseStr, type)
            val dataJson: String? = ApiClient.apiGson.toJson(result.data)
            val apiGson = ApiClient.apiGson
            val data: Any? =
                if (dataJson == null) null else apiGson.fromJson(StringReader(dataJson), typeT)
            // Only the code is checked; the parsed data is used solely to build the ApiException.
            if (result.code != 0) {
                if (result.code == 3000) {
                    LoginManager.logout()
                }
                throw ApiException(url, result.code, result.msg, data)
            }
        }
    }

    //账密登录
    fun loginWithActPwd(act: String, pwd: String) {
        viewModelScope.launchWithExceptionCatch(onError = {
            ToastUtils.showShort(it.message)
        }) {
            // Posted as JSON fields name and pw; the rest mirrors login(): envelope check, session
            // storage, then the shared follow-up.
            val params = mapOf("name" to act, "pw" to pwd)
            val url = ApiClient.getBaseUrl(false) + "sys/loginTestAccount"
            val jsonParam = ApiClient.apiGson.toJson(params)
            val realParams =
                RequestBody.create("application/json;charset=UTF-8".toMediaTypeOrNull(), jsonParam)
            val responseStr = ApiClient.apiService.postJson(url, mapOf(), realParams)
            val type = object : TypeToken<HttpBaseResult<LoginInfo>>() {}.type
            val typeT = object : TypeToken<LoginInfo>() {}.type
            val result: HttpBaseResult<LoginInfo> = ApiClient.apiGson.fromJson(responseStr, type)
            val dataJson: String? = ApiClient.apiGson.toJson(result.data)
            val apiGson = ApiClient.apiGson
            val data: LoginInfo? =
                if (dataJson == null) null else apiGson.fromJson(StringReader(dataJson), typeT)
            if (result.code != 0) {
                if (result.code == 3000) {
                    LoginManager.logout()
                }
                throw ApiException(url, result.code, result.msg, data)
            }
            val loginInfo = data ?: throw Exception("登录失败")
            SpStore.getInstance().put(
                "sp_session_id",
                AesUtils.stringEncryptAES2Base64(loginInfo.sessionId)
            )
            handleAfterGotSessionID()
        }
    }

    fun loginWithAuthCode(phoneNumber: String, authCode: String) {
        viewModelScope.launchWithExceptionCatch(onError = {
            ToastUtils.showShort(it.message)
        }) {
            // Posted as mobileNumber and validateCode; the response is handled exactly as in
            // login().
            val params = mapOf("mobileNumber" to phoneNumber, "validateCode" to authCode)
            val url =
                ApiClient.getBaseUrl(false) + "sys/loginByMobileNumber"
            val jsonParam = ApiClient.apiGson.toJson(params)
            val realParams =
                RequestBody.create("application/json;charset=UTF-8".toMediaTypeOrNull(), jsonParam)
            val responseStr = ApiClient.apiService.postJson(url, mapOf(), realParams)
            val type = object : TypeToken<HttpBaseResult<LoginInfo>>() {}.type
            val typeT = object : TypeToken<LoginInfo>() {}.type
            val result: HttpBaseResult<LoginInfo> = ApiClient.apiGson.fromJson(responseStr, type)
            val dataJson: String? = ApiClient.apiGson.toJson(result.data)
            val apiGson = ApiClient.apiGson
            val data: LoginInfo? =
                if (dataJson == null) null else apiGson.fromJson(StringReader(dataJson), typeT)
            if (result.code != 0) {
                if (result.code == 3000) {
                    LoginManager.logout()
                }
                throw ApiException(url, result.code, result.msg, data)
            }
            val loginInfo = data ?: throw Exception("登录失败")
            SpStore.getInstance().put(
                "sp_session_id",
                AesUtils.stringEncryptAES2Base64(loginInfo.sessionId)
            )
            handleAfterGotSessionID()
        }
    }

    companion object
}
