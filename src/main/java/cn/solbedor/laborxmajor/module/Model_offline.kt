/*
 * Serves web-page bridge calls for offline attendance: each public method takes a JSON parameter
 * string and a JsCallback, and most of them check one or two ids before handing the work to
 * OfflineApiManager.instance, which answers through the same callback. attendanceCamera loads the
 * current group member list and opens the offline attendance camera with it. It then returns the
 * compressed photo's file info together with the recognised worker id. While the camera is open, a
 * local-broadcast receiver listens for "RETRY_COMPARE_BC" image bytes, uploads them, asks
 * worker/compareFace to compare the face and broadcasts the true/false outcome back. The
 * broadcastReceiver field is the only shared state: attendanceCamera sets it, and it is cleared
 * when a retry image arrives, when the camera finishes or fails, or from finalize.
 */
package cn.solbedor.laborxmajor.module

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cn.solbedor.base.extension.launchWithExceptionCatch
import cn.solbedor.base.extension.withUI
import cn.solbedor.laborxmajor.entity.AttendanceRecord
import cn.solbedor.laborxmajor.entity.AttendanceRequest
import cn.solbedor.laborxmajor.entity.HttpBaseResult
import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.entity.UploadFileBean
import unnamed.ApiClient
import cn.solbedor.laborxmajor.network.OfflineApiManager
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge
import unnamed.AppCoroutineScope
import cn.solbedor.laborxmajor.utils.CameraService
import unnamed.ImageFileUtil
import unnamed.JsonParams
import unnamed.LoadingDialogManager
import cn.solbedor.laborxmajor.utils.LoginManager
import com.orhanobut.logger.Logger
import cn.solbedor.laborxmajor.utils.OfflineCameraBuilder
import cn.solbedor.laborxmajor.utils.ServiceCreator
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.dalnebex.rximagepicker_extension.MimeType
import com.tomey.net.exception.ApiException
import io.reactivex.schedulers.Schedulers
import java.io.StringReader
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Inherits from Model_image; attendanceCamera overrides its version and calls its
 * compressAttendanceImage and getReturnFileInfo.
 */
class Model_offline : Model_image() {
    /**
     * 人脸识别重试接口
     */
    private var broadcastReceiver: BroadcastReceiver? = null

    companion object {
        /**
         * Tag passed to Logger.t when the camera stream reports an error.
         */
        const val TAG = "offline"
    }

    /**
     * 人脸识别
     */

    internal fun handleRetryCompare(isSuccess: Boolean) {
        // Sends the face-comparison result back to whoever sent the "RETRY_COMPARE_BC" image; the
        // boolean travels under the "RETRY_COMPARE_BC_CALLBACK_DATA" extra.
        val intent = Intent("RETRY_COMPARE_BC_CALLBACK")
        intent.putExtra("RETRY_COMPARE_BC_CALLBACK_DATA", isSuccess)
        // Uses the current top activity as the context for LocalBroadcastManager, so it sends
        // through the same manager that registered the receiver.
        LocalBroadcastManager.getInstance(ActivityUtils.getTopActivity()).sendBroadcast(intent)
    }

    /**
     * Runs two requests in a row: it uploads the image bytes first, then sends the returned
     * imageUrl to the face-compare endpoint. Every path ends in exactly one handleRetryCompare
     * call, either directly or through the onError handler.
     */
    private fun retryCompareImage(data: ByteArray) {
        val activity = ActivityUtils.getTopActivity()
        // The dialog is cancelable, and it is hidden by the onComplete handler passed below, not
        // on each branch.
        LoadingDialogManager.showLoadingDialog(activity, cancelable = true)
        // The onError lambda reports false, so the thrown ApiException below and any network or
        // parse exception inside the block are turned into a failed retry.
        AppCoroutineScope.launchWithExceptionCatch(onError = {
            handleRetryCompare(false)
        }, onComplete = {
            LoadingDialogManager.hideLoadingDialog()
        }) {
            val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
            // The upload is tagged with form field type "1"; the file part is named "file" with
            // filename ".jpeg".
            builder.addFormDataPart("type", "1")
            val imgType = ImageFileUtil.getImageType(data)
            // The media type comes from sniffing the bytes, so the ".jpeg" filename does not fix
            // the content type.
            builder.addFormDataPart("file", ".jpeg", data.toRequestBody(imgType.toMediaType()))
            val body = builder.build()

            val response = ApiClient.apiUploadFile("sys/uploadFile", null, body)
            // The body is cast to String before Gson parses it into
            // HttpBaseResult<UploadFileBean>; a null parse result counts as failure on the next
            // check.
            val baseResult : HttpBaseResult<UploadFileBean>? = GsonUtils.fromJson(response.body() as String, object : TypeToken<HttpBaseResult<UploadFileBean>>() {}.type)
            val result = baseResult?.data

            // Compare is skipped and failure is reported if the result is missing, its code is
            // non-zero, it has no data, or the imageUrl is empty.
            if (baseResult == null || baseResult.code != 0 || result == null || result.imageUrl.length <= 0) {
                withUI { handleRetryCompare(false) }
            } else {
                val map = mapOf("imageUrl" to result.imageUrl)
                val content = GsonUtils.toJson(map)

                // The compare URL is built from getBaseUrl(false) plus the path, and the request
                // is posted with an empty header/query map.
                val url = ApiClient.getBaseUrl(false) + "worker/compareFace"
                // The JSON body holds only {"imageUrl": ...}; "{}" is used if Gson returns null.
                val bodyBuilder = (content ?: "{}").toRequestBody("application/json;charset=UTF-8".toMediaType())
                val responseStr = ApiClient.apiService.postJson(url, mapOf(), bodyBuilder)
                val type1 = object : TypeToken<HttpBaseResult<Any>>() {}.type
                val type2 = object : TypeToken<Any>() {}.type
                // The response data is written back to JSON and re-read as Any, so an object
                // arrives as a LinkedTreeMap and a number arrives as a Double, which the success
                // check below relies on.
                val result = ApiClient.apiGson.fromJson<HttpBaseResult<Any>>(responseStr, type1)
                val jsonString = ApiClient.apiGson.toJson(result.data)
                val json = jsonString?.let { ApiClient.apiGson.fromJson<Any?>(StringReader(it), type2) }
                if (result.code != 0) {
                    // Code 3000 logs the user out before the exception is thrown, so the retry is
                    // still reported as failed.
                    if (result.code == 3000) {
                        LoginManager.logout()
                    }
                    // Carries the url, code, msg and the parsed data; throwing leaves the
                    // coroutine block so the onError handler reports false.
                    throw ApiException(url, result.code, result.msg, json)
                } else {
                    // Success requires the response data to be a map whose "code" is a number equal
                    // to 0 (Gson reads JSON numbers as Double); any other shape or value reports failure.
                    val hashMap = json as? LinkedTreeMap<String, Any>
                    // Example: data {"code":0} is read as 0.0 and gives 0, which means success;
                    // {"code":"0"} is a String, gives null and means failure.
                    val code = (hashMap?.get("code") as? Number)?.toInt()
                    if (hashMap == null || code == null || code != 0) {
                        withUI { handleRetryCompare(false) }
                    } else {
                        withUI { handleRetryCompare(true) }
                    }
                }

            }
        }
    }

    /**
     * Reads device-position and isSelf from params, registers the retry receiver if none is held,
     * then opens the camera once the member list arrives; the JS callback gets a single success or
     * fail response.
     */
    override fun attendanceCamera(params: String?, callback: WebViewBridge.JsCallback) {
        // Registration happens only while no receiver is held, so repeated camera calls share one
        // listener until a retry image arrives or the camera returns.
        if (broadcastReceiver == null) {
            // The receiver unregisters itself before it starts a retry, so only the first image
            // broadcast is handled until attendanceCamera registers again.
            broadcastReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    intent?.let {
                        // A broadcast without the byte-array extra is ignored, and the receiver
                        // stays registered.
                        val data = it.getByteArrayExtra("RETRY_COMPARE_BC_DATA")
                        if (data != null) {
                            // 移除监听 并解除持有
                            broadcastReceiver?.let { receiver ->
                                LocalBroadcastManager.getInstance(ActivityUtils.getTopActivity()).unregisterReceiver(receiver)
                                broadcastReceiver = null
                            }
                            retryCompareImage(data)
                        }
                    }
                }

            }

            val intentFilter = IntentFilter()
            intentFilter.addAction("RETRY_COMPARE_BC")
            // Registers only the "RETRY_COMPARE_BC" action on the top activity's
            // LocalBroadcastManager; releaseRetryReceiver must use the same manager to unregister
            // it.
            LocalBroadcastManager.getInstance(ActivityUtils.getTopActivity()).registerReceiver(broadcastReceiver!!, intentFilter)

        }

        // Example: {"device-position":"back"} gives isFront false; a missing key defaults to
        // "front" and gives true, and isSelf defaults to true.
        val jsonParams = JsonParams(params)
        // device-position参数为前后摄像头标识,front为前置(默认),其他为后置
        val isFront = jsonParams.key("device-position").stringValue("front") == "front"
        // 是否自己考勤
        val isSelf = jsonParams.key("isSelf").booleanValue(true)

        // 离线考勤
        // 获取工组员
        OfflineApiManager.instance.getCurrentGroupMemberList { res ->
            val jsResponse = res as JsResponse
            // When the member list result is not a HashMap, the elvis branch below hands the
            // original JsResponse straight to the callback.
            jsResponse.res?.let { workersResponse ->
                (workersResponse as? HashMap<String, Any?>)?.let { workerResponse ->
                    var workId: String? = null
                    // The member "list", if it is a List, is passed to the builder as the worker
                    // id list, along with the logged-in workerId.
                    ServiceCreator.create(CameraService::class.java)
                            .openOfflineAttendanceCamera(ActivityUtils.getTopActivity(),
                                    OfflineCameraBuilder(MimeType.ofImage(), true)
                                            .isFront(isFront)
                                            .isOfflineAttendance(true)
                                            .isSelfAttendance(isSelf)
                                            .setWorkerId(LoginManager.workerId)
                                            .apply {
                                                (workerResponse["list"] as? List<*>)?.let { list -> setWorkerIdList(list) }
                                            }.build())
                            .subscribeOn(Schedulers.io())
                            .map {
                                // Stores the recognised worker id from the camera result,
                                // defaulting to "", for the success response; it is written on the
                                // io scheduler inside map.
                                workId = it.getStringExtra("ocr_user_id", "")
                                compressAttendanceImage(arrayListOf(it)) }
                            .subscribe({
                                // The retry receiver is released on both success and error, so a
                                // retry can no longer arrive once the camera flow has ended.
                                releaseRetryReceiver()
                                if (it != null) {
                                    val json = getReturnFileInfo(it)
                                    val jsonObject = JSONObject(json)
                                    // Adds workerIds as a one-element array, e.g. ["" ] when no id
                                    // was recognised, to the file info JSON.
                                    jsonObject.putOpt("workerIds", JSONArray(arrayOf(workId)))
                                    val jsResponse = JsResponse("success", jsonObject.toString())
                                    callback.callback(jsResponse)
                                } else {
                                    // The message is built with single quotes, so it is not strict
                                    // JSON.
                                    val jsResponse = JsResponse("fail", "{'msg':'" + "未拍摄图片内部异常" + "'}")
                                    callback.callback(jsResponse)
                                }
                            }, {
                                // The error is logged and the page gets a fail response instead of
                                // the error details.
                                Logger.t(TAG).e("accept: " + it.message)
                                releaseRetryReceiver()
                                val jsResponse = JsResponse("fail", "{'msg':'" + "未拍摄照片" + "'}")
                                callback.callback(jsResponse)
                            })
                } ?: callback.callback(jsResponse)
            }
        }
    }

    /**
     * Does nothing when no receiver is held, so calling it more than once, from the receiver, the
     * camera handlers or finalize, unregisters only once.
     */
    private fun releaseRetryReceiver() {
        broadcastReceiver?.let {
            LocalBroadcastManager.getInstance(ActivityUtils.getTopActivity()).unregisterReceiver(it)
            broadcastReceiver = null
        }
    }

    fun finalize() {
        releaseRetryReceiver()
    }

    /**
     * 获取项目的考勤状态
     */
    fun worker_getAttendanceInterceptStatusInfo(params: String, callback: WebViewBridge.JsCallback) {
        // A missing or empty projectId fails at once without calling OfflineApiManager; the same
        // check is repeated for each id-based method below.
        val projectId = JsonParams(params).key("projectId").stringValue()
        if (projectId == null || projectId.isEmpty()) {
            callback.callback(JsResponse.getFailedResponse())
            return
        }
        OfflineApiManager.instance.getAttendanceInterceptStatusInfo(projectId, callback)
    }

    /**
     * 判断是否在某个围栏内
     */
    fun worker_isInGeoFenceAttendancePosition(params: String, callback: WebViewBridge.JsCallback) {
        // The raw params string is passed on unparsed, so any checking is left to
        // OfflineApiManager.
        OfflineApiManager.instance.isInGeoFenceAttendancePosition(params, callback)
    }

    /**
     * 获取当前人员用户信息
     */
    fun sys_current(params: String, callback: WebViewBridge.JsCallback) {
        // params is ignored; the user info comes only from OfflineApiManager's own state.
        OfflineApiManager.instance.getUserInfo(callback)
    }

    /**
     * 是否离线准备就绪,用于混合考勤项目
     */
    fun isOfflineReady(params: String, callback: WebViewBridge.JsCallback) {
        // Always answers success with flag false, whatever params holds.
        callback.callback(JsResponse.getSucceedResponse(mapOf("flag" to false)))
    }

    /**
     * 获取群组详情
     */
    fun group_detail(params: String, callback: WebViewBridge.JsCallback) {
        val groupId = JsonParams(params).key("groupId").stringValue()
        if (groupId == null || groupId.isEmpty()) {
            callback.callback(JsResponse.getFailedResponse())
            return
        }
        OfflineApiManager.instance.getGroupDetailInfo(groupId, callback)
    }

    /**
     * 获取考勤项目的考勤服务状态
     */
    fun group_getAttendanceServiceStatus(params: String, callback: WebViewBridge.JsCallback) {
        val groupId = JsonParams(params).key("groupId").stringValue()
        if (groupId == null || groupId.isEmpty()) {
            callback.callback(JsResponse.getFailedResponse())
            return
        }
        OfflineApiManager.instance.getAttendanceServiceStatus(groupId, callback)
    }

    /**
     * 获取用户参与的考勤分组信息
     */
    fun attendanceGroup_getCurrentAttendanceGroup(params: String, callback: WebViewBridge.JsCallback) {
        // params is ignored; the current attendance group is taken from OfflineApiManager.
        OfflineApiManager.instance.getCurrentAttendanceGroup(callback)
    }

    /**
     * 获取当前权限范围内工组已参与的全部考勤分组列表
     * 已参与是指，本工组是否已经参与了此考勤群组，无论本工组是否被群组围栏或蓝牙圈约束
     */
    fun attendanceGroup_joined(params: String, callback: WebViewBridge.JsCallback) {
        OfflineApiManager.instance.getJoinedAttendanceGroups(callback)
    }

    /**
     * 获取某个工组已参与的全部考勤分组列表
     * 已参与是指，本工组是否已经参与了此考勤群组，无论本工组是否被群组围栏或蓝牙圈约束。
     */
    fun attendanceGroup_listWorkerJoineds(params: String, callback: WebViewBridge.JsCallback) {
        // Both groupId and workerId are required, and groupId is checked first; either one missing
        // gives the same failed response.
        val jsonParams = JsonParams(params)
        val groupId = jsonParams.key("groupId").stringValue()
        if (groupId == null || groupId.isEmpty()) {
            callback.callback(JsResponse.getFailedResponse())
            return
        }
        val workerId = jsonParams.key("workerId").stringValue()
        if (workerId == null || workerId.isEmpty()) {
            callback.callback(JsResponse.getFailedResponse())
            return
        }
        OfflineApiManager.instance.getWorkerJoinedList(groupId, workerId, callback)
    }

    /**
     * 获取考勤分组详情.此项目群组为考勤分组
     */
    fun worker_getAttendanceGroupStatus(params: String, callback: WebViewBridge.JsCallback) {
        val attendanceGroupId = JsonParams(params).key("attendanceGroupId").stringValue()
        if (attendanceGroupId == null || attendanceGroupId.isEmpty()) {
            callback.callback(JsResponse.getFailedResponse())
            return
        }
        OfflineApiManager.instance.getAttendanceGroupStatus(attendanceGroupId, callback)
    }

    /**
     * 工组考勤
     */
    fun worker_attendance(params: String, callback: WebViewBridge.JsCallback) {
        // Only empty params are rejected here; non-empty text goes straight to GsonUtils for
        // parsing.
        if (params.isEmpty()) {
            callback.callback(JsResponse.getFailedResponse())
            return
        }
        // Non-empty params are parsed straight into AttendanceRequest, so any field check is left
        // to OfflineApiManager.workAttendance.
        val request = GsonUtils.fromJson(params, AttendanceRequest::class.java)
        OfflineApiManager.instance.workAttendance(request, callback)
    }

    /**
     * Works like worker_attendance, except that params is parsed as an AttendanceRecord and passed
     * to updateAttendance.
     */
    fun worker_updateAttendance(params: String, callback: WebViewBridge.JsCallback) {
        if (params.isEmpty()) {
            callback.callback(JsResponse.getFailedResponse())
            return
        }
        val request = GsonUtils.fromJson(params, AttendanceRecord::class.java)
        OfflineApiManager.instance.updateAttendance(request, callback)
    }

    /**
     * 获取考勤记录详情
     */
    fun getAttendanceRecord(params: String, callback: WebViewBridge.JsCallback) {
        val jsonParams = JsonParams(params)
        val attendanceRecordId = jsonParams.key("attendanceRecordId").stringValue()
        if (attendanceRecordId == null || attendanceRecordId.isEmpty()) {
            callback.callback(JsResponse.getFailedResponse())
            return
        }
        OfflineApiManager.instance.getAttendanceRecord(attendanceRecordId, callback)
    }

    /**
     * 查询项目下可用蓝牙圈
     */
    fun sys_listUsableBeacon(params: String, callback: WebViewBridge.JsCallback) {
        // The beacon and fence queries both take groupId, and an empty or missing groupId fails
        // before any lookup is made.
        val jsonParams = JsonParams(params)
        val groupId = jsonParams.key("groupId").stringValue()
        if (groupId == null || groupId.isEmpty()) {
            callback.callback(JsResponse.getFailedResponse())
            return
        }
        OfflineApiManager.instance.listUsableBeacon(groupId, callback)
    }

    /**
     * 查询项目下可用电子围栏
     */
    fun sys_listUsableFence(params: String, callback: WebViewBridge.JsCallback) {
        val jsonParams = JsonParams(params)
        val groupId = jsonParams.key("groupId").stringValue()
        if (groupId == null || groupId.isEmpty()) {
            callback.callback(JsResponse.getFailedResponse())
            return
        }
        OfflineApiManager.instance.listUsableFence(groupId, callback)
    }
}
