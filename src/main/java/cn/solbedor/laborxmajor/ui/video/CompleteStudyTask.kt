/*
 * Posts the study and video ids to the server, decodes the result envelope and picks which of two
 * optional callbacks to run. A non-zero code ends in an ApiException, so neither callback runs on
 * failure. On success, noDialogHandler runs unless the response has completed "01" and signed
 * "00". In that case the project name is posted to needSignConfirmLiveData before dialogHandler
 * runs.
 */
package cn.solbedor.laborxmajor.ui.video

import cn.solbedor.laborxmajor.entity.HttpBaseResult
import cn.solbedor.laborxmajor.utils.LoginManager
import com.google.gson.internal.LinkedTreeMap
import com.tomey.net.exception.ApiException
import java.io.StringReader
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import unnamed.ApiClient
import com.orhanobut.logger.Logger

@Suppress("UNCHECKED_CAST")
suspend fun VideoViewModel.completeStudyTask(
    studyId: String,
    videoId: String,
    dialogHandler: (() -> Unit)?,
    noDialogHandler: (() -> Unit)?
) {
    val params = hashMapOf(
        // 应学习id
        "studyId" to studyId,
        // 视频id
        "videoId" to videoId
    )

    // workerId is sent only when getWorkerId returns non-null.
    getWorkerId()?.let {
        params["workerId"] = it
    }

    val url = ApiClient.getBaseUrl(false) + "education/resource/v2/completeStudyTask"
    val bodyJson = ApiClient.apiGson.toJson(params)
    val body = RequestBody.create("application/json;charset=UTF-8".toMediaTypeOrNull(), bodyJson)
    val json: String = ApiClient.apiService.postJson(url, emptyMap(), body)
    val type = ResultObjectToken().type
    val dataType = ObjectToken().type
    val result: HttpBaseResult<Any> = ApiClient.apiGson.fromJson(json, type)
    val dataJson: String? = ApiClient.apiGson.toJson(result.data)
    // The data is serialized and parsed again as Any, so a JSON object comes back as a
    // LinkedTreeMap, which the cast below expects.
    val data: Any? = if (dataJson == null) null else ApiClient.apiGson.fromJson(StringReader(dataJson), dataType)
    if (result.code != 0) {
        // code 3000 forces a logout before the error is raised
        if (result.code == 3000) {
            LoginManager.logout()
        }
        throw ApiException(url, result.code, result.msg, data)
    }
    Logger.t("VideoViewModel").d("完成学习任务 => $data")
    val map = data as? LinkedTreeMap<String, Any?>
    if (map.isNullOrEmpty()) {
        noDialogHandler?.invoke()
        return
    }

    val completed = map["completed"] as? String
    val signed = map["signed"] as? String
    val projectName = map["projectName"] as? String
    // Any field that is missing, not a string or empty skips the dialog.
    if (completed.isNullOrEmpty() || signed.isNullOrEmpty() || projectName.isNullOrEmpty()) {
        noDialogHandler?.invoke()
        return
    }

    if (completed == "01" && signed == "00") {
        needSignConfirmLiveData.postValue(projectName)
        dialogHandler?.invoke()
        return
    }

    noDialogHandler?.invoke()
}
