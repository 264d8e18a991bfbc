/*
 * Reports watch progress by posting videoId and watchTimes as JSON, adding the worker id and a
 * study type when available. The reply is decoded only to check its code. A zero code returns with
 * no state change, and any other code throws ApiException. Code 3000 calls LoginManager.logout()
 * before throwing.
 */
package cn.solbedor.laborxmajor.ui.video

import cn.solbedor.laborxmajor.entity.HttpBaseResult
import cn.solbedor.laborxmajor.utils.LoginManager
import com.tomey.net.exception.ApiException
import java.io.StringReader
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.ApiClient

suspend fun VideoViewModel.recordWatchVideo(videoId: String, watchTimes: Long, studyCategory: String?) {
    val params = hashMapOf<String, Any>("videoId" to videoId, "watchTimes" to watchTimes)
    getWorkerId()?.let {
        params["workerId"] = it
    }
    // A null studyCategory omits studyType. "00" passes through unchanged, and every other value
    // maps to "01", so "02" is sent as "01".
    if (studyCategory != null) {
        val studyType = if (studyCategory == "00") "00" else "01"
        params["studyType"] = studyType
    }
    val baseUrl = ApiClient.getBaseUrl(false)
    val url = "${baseUrl}education/resource/recordWatchVideo"
    val json = ApiClient.apiGson.toJson(params)
    val body = json.toRequestBody("application/json;charset=UTF-8".toMediaTypeOrNull())
    val result = ApiClient.apiService.postJson(url, emptyMap(), body)
    val httpResultType = RecordWatchResultType().type
    val dataType = RecordWatchDataType().type
    val httpResult: HttpBaseResult<Any> = ApiClient.apiGson.fromJson(result, httpResultType)
    val data = httpResult.data?.let {
        return@let ApiClient.apiGson.fromJson<Any>(StringReader(ApiClient.apiGson.toJson(it)), dataType)
    }
    if (httpResult.code != 0) {
        if (httpResult.code == 3000) {
            LoginManager.logout()
        }
        throw ApiException(url, httpResult.code, httpResult.msg, data)
    }
}
