/*
 * Drives the phone-binding flow. It requests an SMS code, binds a phone either by token or by
 * number plus code, and, when the server reports the number is already bound, takes the user
 * through a chain of dialogs that may require a photo upload before the binding moves to this
 * account. Each network call runs in AppCoroutineScope through launchWithExceptionCatch and parses
 * an HttpBaseResult envelope. On code 0 the call continues on the UI thread; any other code throws
 * ApiException, which the call's error handler turns into a toast or a specific dialog. The fields
 * mobileNumber, verbStatusFlag and userInfo are filled only by the 4412 branch of bindPhone's
 * error handler, and the later dialogs and changeBindAccount read them, so those steps rely on
 * that branch having run first. A successful bind or account change goes to
 * getSyncBillProjectCounts, which ends the flow by posting DidBindPhoneEvent, either at once or
 * after the sync dialog closes.
 */
package cn.solbedor.laborxmajor.ui.bindPhone

import android.annotation.SuppressLint
import android.content.Intent
import cn.solbedor.base.extension.launchWithExceptionCatch
import cn.solbedor.base.extension.withUI
import cn.solbedor.base.view.AttendanceErrDialog
import cn.solbedor.laborxmajor.entity.HttpBaseResult
import cn.solbedor.laborxmajor.entity.UploadFileBean
import cn.solbedor.laborxmajor.entity.UserInfo
import cn.solbedor.laborxmajor.event.DidBindPhoneEvent
import cn.solbedor.laborxmajor.event.OneKeyHelperReplenishEvent
import cn.solbedor.laborxmajor.module.Model_phone
import cn.solbedor.laborxmajor.ui.view.dialog.BindPhoneAuthDialog
import cn.solbedor.laborxmajor.ui.view.dialog.BindPhoneRepetitionDialog
import cn.solbedor.laborxmajor.ui.view.dialog.ProjectSyncDialog
import cn.solbedor.laborxmajor.utils.LoginManager
import cn.solbedor.laborxmajor.utils.YzwDialogProvider
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.tomey.net.exception.ApiException
import io.reactivex.disposables.CompositeDisposable
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.AesUtils
import unnamed.ApiClient
import unnamed.AppCoroutineScope
import unnamed.EventBusHolder
import unnamed.ImageFileUtil
import unnamed.LoadingDialogManager
import unnamed.PreferenceStore
import unnamed.ToastUtils
import java.io.File
import java.io.StringReader

/**
 * Holds no reference to a screen; every dialog and activity launch looks up
 * ActivityUtils.getTopActivity() when its step runs, so it appears on whatever activity is on top
 * at that moment.
 */
class PhoneVM {
    /**
     * This field and the next two keep the dialog currently shown, so that the dialog's own button
     * callbacks can dismiss it; each is overwritten when its dialog is shown again.
     */
    private var repetitionDialog: BindPhoneRepetitionDialog? = null
    private var authDialog: BindPhoneAuthDialog? = null
    private var syncDialog: ProjectSyncDialog? = null
    /**
     * Built from the 4412 error payload; showBindRepeDialog returns without showing anything while
     * this is null.
     */
    private var userInfo: UserInfo? = null
    /**
     * Taken from the 4412 payload; changeBindAccount adds it to the request body only when it is
     * non-null.
     */
    private var mobileNumber: String? = null

    //verbStatus 为 "01" 时换绑前需先拍照认证
    private var verbStatusFlag = false

    /**
     * Holds the event subscription made by openCamera; clearing before each add keeps at most one
     * listener for the photo result.
     */
    private val disposables = CompositeDisposable()

    /**
     * Shows the loading dialog before launching. Both paths hide it: the error handler hides it
     * and toasts the exception message, and the success path hides it, toasts and then calls
     * successHandler on the UI thread.
     */
    fun sendCode(phoneNumber: String, successHandler: () -> Unit) {
        val errorHandler: (Throwable) -> Unit = {
            LoadingDialogManager.hideLoadingDialog()
            ToastUtils.showYzwToast(it.message)
        }
        LoadingDialogManager.showLoadingDialog(ActivityUtils.getTopActivity())
        AppCoroutineScope.launchWithExceptionCatch(onError = errorHandler) {
            // The number is a path segment rather than a query parameter, and getBaseUrl(false) is
            // used here while both bind endpoints pass true.
            val url = "${ApiClient.getBaseUrl(false)}sys/getPhoneValidateCode/$phoneNumber"
            val jsonResult = ApiClient.apiService.get(url, emptyMap(), emptyMap())
            val baseResult: HttpBaseResult<Any?> = ApiClient.apiGson.fromJson(
                jsonResult,
                object : TypeToken<HttpBaseResult<Any?>>() {}.type
            )
            // Round-tripping data through JSON turns it into Gson's untyped form (maps, lists,
            // primitives), which is what the ApiException carries to the error handler.
            val dataJson = ApiClient.apiGson.toJson(baseResult.data)
            val result: Any? = dataJson?.let {
                ApiClient.apiGson.fromJson(StringReader(it), object : TypeToken<Any?>() {}.type)
            }
            when (baseResult.code) {
                0 -> {
                    withUI {
                        LoadingDialogManager.hideLoadingDialog()
                        ToastUtils.showYzwToast("短信已发送")
                        successHandler()
                    }
                }
                else -> {
                    // Code 3000 logs the user out first, but the exception is still thrown, so the
                    // error toast shows as well.
                    if (baseResult.code == 3000) {
                        LoginManager.logout()
                    }
                    throw ApiException(
                        url,
                        baseResult.code,
                        baseResult.msg,
                        result
                    )
                }
            }
        }
    }

    /**
     * Both public overloads funnel into the private bindPhone and differ only in endpoint and body
     * keys.
     */
    fun bindPhone(token: String) {
        val params = mapOf("token" to token)
        bindPhone("phone/bind-app-phone-num", params)
    }

    fun bindPhone(mobileNumber: String, validateCode: String) {
        val params = mapOf(
            "mobileNumber" to mobileNumber, "validateCode" to validateCode
        )
        bindPhone("sys/bindAppPhone", params)
    }

    /**
     * Posts params as a JSON body. On code 0 it hides the loading dialog and moves on to the
     * sync-count step. A plain exception ends in a toast; an ApiException with code 4412 and a map
     * payload starts the repeated-binding dialogs instead.
     */
    private fun bindPhone(api: String, params: Map<String, Any?>) {
        val errorHandler: (Throwable) -> Unit = {
            LoadingDialogManager.hideLoadingDialog()
            when (val ex = it as? ApiException) {
                null -> {
                    ToastUtils.showYzwToast(it.message)
                }
                else -> {
                    when (ex.errCode) {
                        //4412 重复绑定手机号码
                        4412 -> {
                            // The cast works because the payload was re-parsed into Gson's untyped
                            // form, where a JSON object becomes a map; any other shape falls
                            // through to the toast.
                            val result = (ex.result as? Map<String, Any?>)
                            if (result != null) {
                                mobileNumber = result["mobileNumber"] as? String
                                // Only the exact string "01" sets the flag; a missing key or any
                                // other value lets the repeated-binding dialog go straight to the
                                // account change.
                                verbStatusFlag = result["verbStatus"] == "01"
                                // Missing or non-string fields become empty strings so the dialog
                                // always gets text; the phone slot takes mobileNumber, which may
                                // still be null.
                                userInfo = UserInfo(
                                    result["id"] as? String ?: "",
                                    result["headImg"] as? String ?: "",
                                    result["userName"] as? String ?: "",
                                    result["workerCode"] as? String ?: "",
                                    mobileNumber,
                                    null
                                )
                                showBindRepeDialog()
                            } else {
                                ToastUtils.showYzwToast(it.message)
                            }
                        }
                        else -> {
                            ToastUtils.showYzwToast(it.message)
                        }
                    }
                }
            }
        }
        LoadingDialogManager.showLoadingDialog(ActivityUtils.getTopActivity())
        AppCoroutineScope.launchWithExceptionCatch(onError = errorHandler) {
            val url = "${ApiClient.getBaseUrl(true)}${api}"
            val jsonResult = ApiClient.apiService.postJson(
                url, emptyMap(), ApiClient.apiGson.toJson(params)
                    .toRequestBody("application/json;charset=UTF-8".toMediaTypeOrNull())
            )
            val baseResult: HttpBaseResult<Any?> = ApiClient.apiGson.fromJson(
                jsonResult,
                object : TypeToken<HttpBaseResult<Any?>>() {}.type
            )
            val dataJson = ApiClient.apiGson.toJson(baseResult.data)
            val result: Any? = dataJson?.let {
                ApiClient.apiGson.fromJson(StringReader(it), object : TypeToken<Any?>() {}.type)
            }
            when (baseResult.code) {
                0 -> {
                    withUI {
                        LoadingDialogManager.hideLoadingDialog()
                        getSyncBillProjectCounts()
                    }
                }
                else -> {
                    if (baseResult.code == 3000) {
                        LoginManager.logout()
                    }
                    throw ApiException(url, baseResult.code, baseResult.msg, result)
                }
            }
        }
    }

    /**
     * "Yes" leads to the photo dialog when verbStatusFlag is set and otherwise calls
     * changeBindAccount with no image. "No" reopens the binding screen.
     */
    private fun showBindRepeDialog() {
        if (userInfo == null) return
        val yesHandler: () -> Unit = {
            repetitionDialog?.dismiss()
            if (verbStatusFlag) {
                showBindAuthDialog()
            } else {
                changeBindAccount()
            }
        }
        val noHandler: () -> Unit = {
            repetitionDialog?.dismiss()
            ActivityUtils.getTopActivity()?.run {
                // Keeps a second BindPhoneActivity from being stacked when the user is already on
                // it.
                if (this !is BindPhoneActivity) {
                    val intent = Intent(this, BindPhoneActivity::class.java)
                    startActivity(intent)
                }
            }
        }

        val dialog = BindPhoneRepetitionDialog(
            ActivityUtils.getTopActivity(), userInfo!!, yesHandler, noHandler
        )
        dialog.show()
        repetitionDialog = dialog
    }

    /**
     * Final step of every successful path. Any failure, including a non-zero code, reaches
     * errorHandler, which still finishes the flow, so a failed count request never blocks the
     * binding that already succeeded.
     */
    private fun getSyncBillProjectCounts() {
        val finishHandler: () -> Unit = {
            phoneFlowFinish()
        }
        val errorHandler: (Throwable) -> Unit = {
            LoadingDialogManager.hideLoadingDialog()
            finishHandler()
        }
        LoadingDialogManager.showLoadingDialog(ActivityUtils.getTopActivity())
        AppCoroutineScope.launchWithExceptionCatch(onError = errorHandler) {
            val url = "${ApiClient.getBaseUrl(true)}account/get-sync-bill-project-counts"
            val jsonResult = ApiClient.apiService.get(url, emptyMap(), emptyMap())
            val baseResult: HttpBaseResult<Map<*, *>> = ApiClient.apiGson.fromJson(
                jsonResult,
                object : TypeToken<HttpBaseResult<Map<*, *>>>() {}.type
            )
            val dataJson = ApiClient.apiGson.toJson(baseResult.data)
            val result: Map<*, *>? = dataJson?.let {
                ApiClient.apiGson.fromJson(StringReader(it), object : TypeToken<Map<*, *>>() {}.type)
            }
            when (baseResult.code) {
                0 -> {
                    withUI {
                        LoadingDialogManager.hideLoadingDialog()
                        // Gson reads JSON numbers in an untyped map as Double.
                        val count = (result?.get("counts") as? Number)?.toInt()

                        // The sync dialog appears only for a positive count. A missing or zero
                        // count finishes at once.
                        if (result != null && count != null && count > 0) {
                            // For data {"counts": 3}, Gson yields 3.0, toInt() gives 3 and the
                            // dialog is built with 3; its close callback dismisses it and only
                            // then finishes the flow.
                            val dialog = ProjectSyncDialog(
                                ActivityUtils.getTopActivity(),
                                count
                            ) {
                                syncDialog?.dismiss()
                                finishHandler()
                            }
                            dialog.show()
                            syncDialog = dialog
                        } else {
                            finishHandler()
                        }
                    }
                }
                else -> {
                    // As in the other calls, code 3000 logs out; the thrown exception then still
                    // ends the flow through errorHandler.
                    if (baseResult.code == 3000) {
                        LoginManager.logout()
                    }
                    throw ApiException(url, baseResult.code, baseResult.msg, result)
                }
            }
        }
    }

    /**
     * Listeners of DidBindPhoneEvent decide what happens after binding; nothing else is torn down
     * here.
     */
    private fun phoneFlowFinish() {
        EventBusHolder.default.post(DidBindPhoneEvent())
    }

    /**
     * Subscribes before starting OneKeyHelperReplenishActivity so the event posted from that
     * screen is received. The subscription stays active until the next openCamera call clears it.
     */
    @SuppressLint("CheckResult")
    private fun openCamera() {
        disposables.clear()
        disposables.add(
            EventBusHolder.default.toObservable(OneKeyHelperReplenishEvent::class.java)
                .subscribe {
                    // A null file returns the user to the photo dialog; a file is uploaded and, on
                    // success, leads to the account change.
                    val file = it.imageFile
                    if (file != null) upload(file)
                    else showBindAuthDialog()
                }
        )
        val topActivity = ActivityUtils.getTopActivity()
        val intent = Intent(
            topActivity,
            OneKeyHelperReplenishActivity::class.java
        )
        topActivity.startActivity(intent)
    }

    /**
     * The camera button opens the capture screen. The other button goes back to the
     * repeated-binding dialog, so the user can move between the two dialogs any number of times.
     */
    private fun showBindAuthDialog() {
        val cameraCallback: () -> Unit = {
            authDialog?.dismiss()
            openCamera()
        }
        val customCallback: () -> Unit = {
            authDialog?.dismiss()
            showBindRepeDialog()
        }
        val dialog = BindPhoneAuthDialog(
            ActivityUtils.getTopActivity(), cameraCallback,
            customCallback
        )
        dialog.show()
        authDialog = dialog
    }

    /**
     * imageUrl is null when called straight from the repeated-binding dialog and set after a
     * successful upload. The body holds only non-null keys, e.g. {"mobileNumber":"…"} or that plus
     * "imageUrl".
     */
    private fun changeBindAccount(imageUrl: String? = null) {
        val params = mutableMapOf<String, String>()
        mobileNumber?.let {
            params["mobileNumber"] = it
        }
        imageUrl?.let {
            params["imageUrl"] = it
        }

        val errorHandler: (Throwable) -> Unit = {
            LoadingDialogManager.hideLoadingDialog()
            when (val ex = it as? ApiException) {
                null -> {
                    ToastUtils.showYzwToast(it.message)
                }
                else -> {
                    when (ex.errCode) {
                        // Codes 3909 and 3910 both show AttendanceErrDialog with a retry button
                        // that reopens the camera; they differ only in the numeric argument, 1 or
                        // 2.
                        3909 -> {
                            AttendanceErrDialog(
                                ActivityUtils.getTopActivity(),
                                1,
                                canRetry = true,
                                callback = object : AttendanceErrDialog.Callback {
                                    override fun onPositiveClick() {
                                        openCamera()
                                    }
                                }
                            ).show()
                        }
                        //3423 操作频繁
                        3423 -> {
                            YzwDialogProvider.getCommonDialog(
                                ActivityUtils.getTopActivity(),
                                "操作频繁",
                                ex.message,
                                "联系客服",
                                "返回",
                                null,
                                null,
                                false,
                                object : YzwDialogProvider.DialogCallback {
                                    override fun onPositiveClick() {
                                        // Called with an empty string and an empty callback, so
                                        // nothing runs here after the service screen is requested.
                                        Model_phone().onlineService("") {
                                        }
                                    }
                                }
                            ).show()
                        }
                        3910 -> {
                            AttendanceErrDialog(
                                ActivityUtils.getTopActivity(),
                                2,
                                canRetry = true,
                                callback = object : AttendanceErrDialog.Callback {
                                    override fun onPositiveClick() {
                                        openCamera()
                                    }
                                }
                            ).show()
                        }
                        else -> {
                            ToastUtils.showYzwToast(it.message)
                        }
                    }
                }
            }
        }
        LoadingDialogManager.showLoadingDialog(ActivityUtils.getTopActivity())
        AppCoroutineScope.launchWithExceptionCatch(onError = errorHandler) {
            val url = "${ApiClient.getBaseUrl(false)}sys/changeBindAccount"
            val jsonResult = ApiClient.apiService.postJson(
                url, emptyMap(), ApiClient.apiGson.toJson(params)
                    .toRequestBody("application/json;charset=UTF-8".toMediaTypeOrNull())
            )
            val baseResult: HttpBaseResult<String> = ApiClient.apiGson.fromJson(
                jsonResult,
                object : TypeToken<HttpBaseResult<String>>() {}.type
            )
            val dataJson = ApiClient.apiGson.toJson(baseResult.data)
            val result: String? = dataJson?.let {
                ApiClient.apiGson.fromJson(StringReader(it), object : TypeToken<String>() {}.type)
            }
            when (baseResult.code) {
                0 -> {
                    withUI {
                        LoadingDialogManager.hideLoadingDialog()
                        // On success the returned string is passed through
                        // AesUtils.stringEncryptAES2Base64 and stored under "sp_session_id". Null
                        // data skips the store, but the flow still moves on to the sync counts.
                        result?.let {
                            PreferenceStore.getInstance()
                                .put(
                                    "sp_session_id",
                                    AesUtils.stringEncryptAES2Base64(
                                        it
                                    )
                                )
                        }
                        getSyncBillProjectCounts()
                    }
                }
                else -> {
                    if (baseResult.code == 3000) {
                        LoginManager.logout()
                    }
                    throw ApiException(url, baseResult.code, baseResult.msg, result)
                }
            }
        }
    }

    /**
     * Sends a multipart form with a "type" field and the image, whose media type comes from
     * ImageFileUtil.getImageType. Unlike the other calls it neither throws on a non-zero code nor
     * checks 3000; every response is judged on the UI thread below.
     */
    private fun upload(imageFile: File) {
        val errorHandler: (Throwable) -> Unit = {
            LoadingDialogManager.hideLoadingDialog()
            ToastUtils.showYzwToast(it.message)
        }
        LoadingDialogManager.showLoadingDialog(ActivityUtils.getTopActivity())
        AppCoroutineScope.launchWithExceptionCatch(onError = errorHandler) {
            val requestBodyBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
            requestBodyBuilder.addFormDataPart("type", "8")
            val imageType = ImageFileUtil.getImageType(imageFile)
            requestBodyBuilder.addFormDataPart(
                "file", ".jpeg", imageFile.asRequestBody(imageType.toMediaType())
            )
            val requestBody = requestBodyBuilder.build()
            val call = ApiClient.apiUploadFile(
                "sys/uploadFile",
                null,
                requestBody
            )
            val jsonResult = call.body()
            val baseResult: HttpBaseResult<UploadFileBean>? = GsonUtils.fromJson(
                jsonResult,
                object : TypeToken<HttpBaseResult<UploadFileBean>>() {}.type
            )
            withUI {
                LoadingDialogManager.hideLoadingDialog()
                // All four conditions must hold before changeBindAccount is called with the URL. A
                // null envelope, a non-zero code, missing data or an empty imageUrl shows the
                // failure toast and reopens the photo dialog so the user can try again.
                if (baseResult != null && baseResult.code == 0 && baseResult.data != null &&
                    baseResult.data.imageUrl.isNotEmpty()
                ) {
                    changeBindAccount(baseResult.data.imageUrl)
                } else {
                    ToastUtils.showYzwToast("上传图像失败")
                    showBindAuthDialog()
                }
            }
        }
    }
}
