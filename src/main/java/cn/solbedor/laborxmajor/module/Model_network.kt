/*
 * Handles network calls that a web page makes through the webview bridge. Each public method reads
 * its params string with ParamsTool and answers through a WebViewBridge.JsCallback with a
 * JsResponse whose status is "success", "fail" or "update", and whose payload is a single-quoted
 * JSON-like string. HTTP work runs in AppCoroutineScope, under withTimeout where one is set, and
 * request and uploadFile hand their results to processResponse on the UI thread. Network status
 * listeners are kept in ApiClient.networkStatusChangedListenerMap, keyed by webview id, so
 * offNetworkStatusChange only finds a listener that onNetworkStatusChange stored for the same
 * webview. The companion holds state shared by all instances: the last usable-fence data, a
 * service switch and a system-info reporting flag.
 */
package cn.solbedor.laborxmajor.module

import android.webkit.MimeTypeMap
import cn.solbedor.base.extension.launchWithExceptionCatch
import cn.solbedor.base.extension.withIO
import cn.solbedor.base.extension.withUI
import cn.solbedor.laborxmajor.attendance.YzwSimpleCondition
import cn.solbedor.laborxmajor.entity.HttpBaseResult
import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge
import cn.solbedor.laborxmajor.ui.view.webview.WvIdCallback
import cn.solbedor.laborxmajor.utils.LoginManager
import cn.solbedor.laborxmajor.utils.YzwLocationManager
import com.amap.api.maps2d.model.LatLng
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.google.gson.reflect.TypeToken
import com.tomey.net.exception.ApiException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Response
import unnamed.ApiClient
import unnamed.AppCoroutineScope
import unnamed.AppFilePaths
import unnamed.BuildConfigUtils
import unnamed.FileDownloader
import unnamed.FileUtils
import unnamed.ImageFileUtil
import com.orhanobut.logger.Logger
import unnamed.ParamsTool
import unnamed.PreferenceStore
import java.io.File
import java.io.IOException
import java.io.StringReader
import java.lang.reflect.Type

class Model_network {
    companion object {
        const val TAG = "Model_network"
        /**
         * Holds the "data" field of the last listUsableFence response parsed in request, and stays
         * null until such a response arrives.
         */
        var listUsableData: Any? = null
        /**
         * While this equals YzwSimpleCondition.NO.value, request skips all attendance and fence
         * post-processing of successful responses.
         */
        var serviceOpenStatus = YzwSimpleCondition.NO.value
        /**
         * Set to true after request first calls reportSystemInfoLogs, so later out-of-fence
         * results skip that call.
         */
        var hasReportSystemInfo = false
        /**
         * Returns the name unchanged if it contains a dot anywhere. Otherwise it appends the
         * extension that MimeTypeMap gives for the detected image MIME type, so "IMG_1" detected
         * as "image/png" becomes "IMG_1.png". If no extension is known, the bare name is returned.
         */
        fun getFileWithExtension(imgFile: File): String {
            if (imgFile.name.contains(".")) {
                return imgFile.name
            }
            val mimeTypeMap = MimeTypeMap.getSingleton()
            val extension = mimeTypeMap.getExtensionFromMimeType(ImageFileUtil.getImageType(imgFile))
            return if (extension != null) {
                "${imgFile.name}.$extension"
            } else {
                imgFile.name
            }
        }
    }

    /**
     * request matches this and the next path by substring against the full request URL to choose
     * its post-processing.
     */
    val checkAttendanceRangeUrl = "worker/isInGeoFenceAttendancePosition"
    val listUsableFenceUrl = "sys/listUsableFence"


    /**
     * Canonical paths resolve ".." and symlinks before the prefix test. The appended separator
     * keeps a sibling such as ".../yzwPic2/x" from matching ".../yzwPic", and it means the base
     * directory itself is not inside. Any IOException counts as outside.
     */
    private fun isInsideDir(baseDir: File, file: File): Boolean {
        return try {
            val basePath = baseDir.canonicalPath
            file.canonicalPath.startsWith(basePath + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Builds the fail payload from the HTTP status message and code, and falls back to the fixed
     * text when message() is null.
     */
    private fun getErrResponse(result: Response<String>): String {
        return """{'errMsg':'${result.message() ?: "暂无网络"}','statusCode':${result.code()}}"""
    }

    /**
     * A null type and any type not listed here map to "unknown".
     */
    private fun getNetworkType(networkTypeEnum: NetworkUtils.NetworkType?) = when (networkTypeEnum) {
        NetworkUtils.NetworkType.NETWORK_2G -> "2g"
        NetworkUtils.NetworkType.NETWORK_3G -> "3g"
        NetworkUtils.NetworkType.NETWORK_4G -> "4g"
        NetworkUtils.NetworkType.NETWORK_5G -> "5g"
        NetworkUtils.NetworkType.NETWORK_WIFI -> "wifi"
        NetworkUtils.NetworkType.NETWORK_ETHERNET -> "ethernet"
        NetworkUtils.NetworkType.NETWORK_NO -> "none"
        else -> "unknown"
    }

    /**
     * Success requires a status below 400 and a non-empty body. The body is parsed with
     * JSONObject, so a non-JSON body throws JSONException to the caller. A missing "code" reads as
     * 0. Inner code 3000 logs out and returns without ever invoking callback. Otherwise cg sees
     * the raw body before the page gets its success response.
     */
    @Throws
    private fun processResponse(
        result: Response<String>,
        callback: WebViewBridge.JsCallback,
        cg: ((resultString: String) -> Unit)? = null
    ) {
        val statusCode = result.code()
        val resultString = result.body()
        if (statusCode < 400 && !resultString.isNullOrEmpty()) {
            val resultJSONObj = JSONObject(resultString)
            val innerCode = resultJSONObj.optInt("code")
            if (innerCode == 3000) {
                Logger.t(TAG).d("processResponse: logout")
                LoginManager.logout()
                return
            }
            cg?.invoke(resultString)
            // The body is inserted unquoted so the page receives it as a nested object, not a
            // string.
            callback.callback(JsResponse("success", """{'data':$resultString,'statusCode':$statusCode}"""))
        } else {
            callback.callback(JsResponse("fail", getErrResponse(result)))
        }
    }

    /**
     * Measures how long sys/checkOnline takes, with a timeout that defaults to 1000 ms. Any
     * failure, including a timeout or an ApiException, reaches onError, which still replies with
     * status "success" but reports isConnected false.
     */
    fun checkNetworkStatus(params: String, callback: WebViewBridge.JsCallback?) {
        val timeout = ParamsTool(params).key("timeout").longValue(1000)
        val startTime = System.currentTimeMillis()

        AppCoroutineScope.launchWithExceptionCatch(onError = {
            Logger.t(TAG).d("isNetworkAvailable: costTime:${System.currentTimeMillis() - startTime}")
            callback?.callback(JsResponse("success", """{'isConnected':${false},'networkType':${getNetworkType(NetworkUtils.getNetworkType())}}"""))
        }) {
            // costTime is counted from startTime, taken before launch, so it includes scheduling
            // delay as well as the request itself.
            val costTime = withTimeout(timeout) {
                withIO {
                    val serverUrl = ApiClient.getBaseUrl(false) + "sys/checkOnline"
                    val result: String = ApiClient.apiService.get(serverUrl, emptyMap(), emptyMap())
                    val apiType: Type = object : TypeToken<HttpBaseResult<Any?>?>() {}.type
                    val dataType: Type = object : TypeToken<Any?>() {}.type
                    val apiResp: HttpBaseResult<Any?> = ApiClient.apiGson.fromJson(result, apiType)
                    val data = ApiClient.apiGson.toJson(apiResp.data)
                    // data is serialized and read back as a generic object so it can be attached
                    // to the ApiException below.
                    val target = if (data == null) null else ApiClient.apiGson.fromJson<Any>(StringReader(data), dataType)
                    // A non-zero inner code is thrown so that onError reports the device as
                    // disconnected.
                    if (apiResp.code != 0) {
                        // code 3000: log the user out
                        if (apiResp.code == 3000) {
                            LoginManager.logout()
                        }
                        val errorEntity = apiResp.msg
                        throw ApiException(serverUrl, apiResp.code, errorEntity, target)
                    }
                    System.currentTimeMillis() - startTime
                }
            }
            Logger.t(TAG).d("isNetworkAvailable: costTime:${costTime}")
            // With timeout 1000 and costTime 350, this gives true.
            var isConnected = costTime <= timeout
            // In debug builds the "sp_offline_switch" preference can force a disconnected result.
            if (BuildConfigUtils.isDebugBuild()) {
                isConnected = isConnected && !PreferenceStore.getInstance().getBoolean("sp_offline_switch")
            }
            withUI {
                callback?.callback(JsResponse("success", """{'isConnected':$isConnected,'networkType':${getNetworkType(NetworkUtils.getNetworkType())}}"""))
            }
        }
    }

    fun downloadFile(params: String?, callback: WebViewBridge.JsCallback) {
        // Cleared by the first progress callback.
        var progressBug = true // stays true if no progress callback arrives; completion then reports full progress
        val paramsTool = ParamsTool(params)
        val url = paramsTool.key("url").stringValue()
        // Progress is written divided by expected, so 512 of 2048 gives 0.25. When the expected
        // size is 0 or less (unknown), it reports 0.0.
        val progressBlock: (Long, Long) -> Unit = { totalBytesWritten, totalBytesExpectedToWrite ->
            callback.callback(
                JsResponse(
                    "update",
                    """{'totalBytesWritten':'$totalBytesWritten', 'totalBytesExpectedToWrite':'$totalBytesExpectedToWrite', 'progress':'${if (totalBytesExpectedToWrite > 0) totalBytesWritten.toDouble() / totalBytesExpectedToWrite else 0.0}'}"""
                )
            )
        }
        // The first lambda receives progress updates and the second receives the finished result.
        FileDownloader.downloadFile(url, false, { totalBytesWritten, totalBytesExpectedToWrite ->
            progressBug = false
            progressBlock.invoke(totalBytesWritten, totalBytesExpectedToWrite)
        }, {
            if (!FileUtils.isFileExists(it)) {
                callback.callback(JsResponse("fail", """{'msg':'下载失败'}"""))
                // This returns only from the completion lambda, labelled by the downloadFile call
                // it is passed to, not from this method.
                return@downloadFile
            }
            // When no progress arrived, a single update of length over length lets the page still
            // see 1.0.
            if (progressBug) {
                val fileLength = FileUtils.getLength(it)
                progressBlock.invoke(fileLength, fileLength)
            }
            // Only the file name goes into the yzwfile URL; uploadFile strips the same prefix to
            // find the file again.
            val tempFilePath = "yzwfile://files.example/cdn/${FileUtils.getFileName(it)}"
            callback.callback(JsResponse("success", """{'tempFilePath':'$tempFilePath'}"""))
        })
    }

    /**
     * Reports the asynchronous ping result as isConnected, using the current network type.
     */
    fun isNetworkAvailable(params: String, callback: WebViewBridge.JsCallback?) {
        NetworkUtils.isAvailableByPingAsync("www.qq.com") {
            Logger.t(TAG).d("isNetworkAvailable: ping success")
            NetworkUtils.getNetworkType()
            var isConnected = it
            if (BuildConfigUtils.isDebugBuild()) {
                isConnected = isConnected && !PreferenceStore.getInstance().getBoolean("sp_offline_switch")
            }
            callback?.callback(
                JsResponse(
                    "success",
                    """{'isConnected':$isConnected,'networkType':${getNetworkType(NetworkUtils.getNetworkType())}}"""
                )
            )
        }
    }

    /**
     * Only a WvIdCallback carries the webview id needed to find the listener; any other callback
     * gets a fail reply.
     */
    fun offNetworkStatusChange(params: String, callback: WebViewBridge.JsCallback) {
        if (callback !is WvIdCallback) {
            callback.callback(JsResponse("fail", """{'errMsg':'调用失败'}"""))
            return
        }
        NetworkUtils.unregisterNetworkStatusChangedListener(ApiClient.networkStatusChangedListenerMap[callback.wvId])
        // Removing the entry lets onNetworkStatusChange register a new listener for this webview.
        ApiClient.networkStatusChangedListenerMap.remove(callback.wvId)
        callback.callback(JsResponse("success"))
    }

    /**
     * Allows one listener per webview id, and a second registration gets a fail reply. The
     * listener keeps this callback and pushes a response on every later change.
     */
    fun onNetworkStatusChange(params: String, callback: WebViewBridge.JsCallback) {
        if (callback !is WvIdCallback) {
            callback.callback(JsResponse("fail", """{'errMsg':'调用失败'}"""))
            return
        }
        if (ApiClient.networkStatusChangedListenerMap.containsKey(callback.wvId)) {
            callback.callback(JsResponse("fail", """{'msg':'请勿重复注册'}"""))
            return
        } else {
            val networkStatusListener = object : NetworkUtils.OnNetworkStatusChangedListener {
                // Uses the type passed with the event, whereas onDisconnected below queries the
                // current type.
                override fun onConnected(networkType: NetworkUtils.NetworkType?) {
                    Logger.t(TAG).d("onConnected: ")
                    var isConnected = true
                    if (BuildConfigUtils.isDebugBuild()) {
                        isConnected = isConnected && !PreferenceStore.getInstance().getBoolean("sp_offline_switch")
                    }
                    callback.callback(
                        JsResponse(
                            "success", """{'isConnected':$isConnected,'networkType':${getNetworkType(networkType)}}"""
                        )
                    )
                }

                override fun onDisconnected() {
                    Logger.t(TAG).d("onDisconnected: ")
                    callback.callback(
                        JsResponse(
                            "success",
                            """{'isConnected':${false},'networkType':${
                                getNetworkType(NetworkUtils.getNetworkType())
                            }}"""
                        )
                    )
                }
            }
            NetworkUtils.registerNetworkStatusChangedListener(networkStatusListener)
            // Stored so that offNetworkStatusChange can unregister this exact listener object.
            ApiClient.networkStatusChangedListenerMap[callback.wvId] = networkStatusListener
        }
    }

    fun request(params: String, callback: WebViewBridge.JsCallback) {
        val paramsTool = ParamsTool(params)
        // Only the exact string "GET" selects a GET, so "get" or "PUT" is sent as a POST.
        val isGet = "GET" == paramsTool.key("method").stringValue("GET")
        // The timeout defaults to 60000 ms and covers only the HTTP call, not the processing that
        // follows.
        val timeout = paramsTool.key("timeout").longValue(60000)
        val url = paramsTool.key("url").stringValue()
        val headers = GsonUtils.fromJson<Map<String, String>?>(
            paramsTool.key("header").stringValue(),
            GsonUtils.getMapType(String::class.java, String::class.java)
        )
        val data = paramsTool.key("data").stringValue()
        // A timeout gets a fixed "timeout" errMsg; other errors pass their message to
        // getFailedResponse.
        AppCoroutineScope.launchWithExceptionCatch(onError = {
            Logger.t(TAG).e("request error: ${it.message}")
            if (it is TimeoutCancellationException) {
                callback.callback(JsResponse("fail", """{'errMsg':'timeout'}"""))
            } else {
                callback.callback(JsResponse.getFailedResponse(it.message))
            }
        }) {
            val result: Response<String> = withTimeout(timeout) {
                if (isGet) {
                    ApiClient.clientGet(url, headers, data)
                } else {
                    ApiClient.clientPost(url, headers, data)
                }
            }
            Logger.t(TAG).d("request: result = $result")
            withUI {
                // The lambda runs only on the success path, before the page gets its response.
                processResponse(result, callback) {
                    if (serviceOpenStatus == YzwSimpleCondition.NO.value) {
                        return@processResponse
                    }
                    when {
                        url.contains(checkAttendanceRangeUrl) -> {
                            // A true "flag" in the response's data ends processing; when it is
                            // missing or false, location work starts.
                            if (ParamsTool(it).key("data").jsonObject.optBoolean("flag")) {
                                return@processResponse
                            }
                            if (hasReportSystemInfo.not()) {
                                YzwLocationManager.reportSystemInfoLogs()
                                hasReportSystemInfo = true
                            }
                            // Coordinates and group ids come from the request's own data, not the
                            // response. A missing number becomes NaN and a missing id becomes "".
                            val jsonObject = paramsTool.key("data").jsonObject
                            val latitude = jsonObject.optDouble("latitude")
                            val longitude = jsonObject.optDouble("longitude")
                            val groupId = jsonObject.optString("groupId")
                            val attendanceGroupId = jsonObject.optString("attendanceGroupId")
                            YzwLocationManager.startLocationOperation(
                                LatLng(latitude, longitude), groupId, attendanceGroupId
                            )
                        }

                        url.contains(listUsableFenceUrl) -> {
                            // The whole response is parsed into a map, and only its "data" entry
                            // is kept in the companion.
                            val map = GsonUtils.fromJson<HashMap<String, Any>>(it, object : TypeToken<HashMap<String, Any>?>() {}.type)
                            listUsableData = map["data"]
                        }
                    }
                }
            }
        }
    }

    fun uploadFile(params: String, callback: WebViewBridge.JsCallback) {
        val paramsTool = ParamsTool(params)
        val baseDirPath = AppFilePaths.getInternalAppFilesPath() + File.separator + "yzwPic" + File.separator
        val file = paramsTool.key("filePath").stringValue()
        val filePath = baseDirPath + file.replace("yzwfile://files.example/cdn/", "")
        val realFile = File(filePath)
        // Paths that escape the base directory through ".." and files that do not exist are
        // rejected before any network work.
        if (!isInsideDir(File(baseDirPath), realFile) || !realFile.exists()) {
            callback.callback(JsResponse("fail", """{'msg':'文件不存在'}"""))
            return
        }

        // The part's content type is the MIME type that ImageFileUtil detects from the file.
        val requestFile = RequestBody.create(ImageFileUtil.getImageType(realFile).toMediaType(), realFile)
        val builder: MultipartBody.Builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // The form field name comes from the "name" param, and the file name gets an extension
        // when it lacks one.
        builder.addFormDataPart(paramsTool.key("name").stringValue(), getFileWithExtension(realFile), requestFile)
        val formData = GsonUtils.fromJson<Map<String, String>>(paramsTool.key("formData").stringValue(),
            object : TypeToken<Map<String?, String?>?>() {}.type
        )
        // When formData is absent, only the file part is sent; a null value is sent as an empty
        // string.
        formData?.let {
            for (key in formData.keys) {
                builder.addFormDataPart(key, formData[key].orEmpty())
            }
        }
        val url = paramsTool.key("url").stringValue()
        val headers = GsonUtils.fromJson<Map<String, String>?>(paramsTool.key("header").stringValue(),
            object : TypeToken<Map<String?, String?>?>() {}.type
        )
        AppCoroutineScope.launchWithExceptionCatch(onError = {
            Logger.t(TAG).e("request error: ${it.message}")
            callback.callback(JsResponse.getFailedResponse(it.message))
        }) {
            // Unlike request, this upload runs without a withTimeout limit.
            val clientApiUploadFile = ApiClient.clientApiUploadFile(url, headers, builder.build())
            Logger.t(TAG).d("request: result = $clientApiUploadFile")
            withUI {
                // No post-processing lambda is passed, so only the shared status and logout
                // handling apply.
                processResponse(clientApiUploadFile, callback)
            }
        }
    }

}
