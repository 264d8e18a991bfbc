/*
 * Sends a like or dislike for a video as a JSON POST. When the reply code is zero, it publishes
 * the requested like flag, not anything from the reply, to videoLikeLiveData. The worker id is
 * added only when getWorkerId() returns non-null.
 */
package cn.solbedor.laborxmajor.ui.video

import cn.solbedor.laborxmajor.entity.HttpBaseResult
import cn.solbedor.laborxmajor.utils.LoginManager
import com.tomey.net.exception.ApiException
import java.io.StringReader
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.ApiClient

suspend fun VideoViewModel.likeVideo(id: String, like: Boolean) {
    val params = hashMapOf<String, Any>("videoId" to id, "like" to like)
    getWorkerId()?.let {
        params["workerId"] = it
    }
    val baseUrl = ApiClient.getBaseUrl(false)
    val url = "${baseUrl}education/resource/likeOrDislikeVideo"
    val json = ApiClient.apiGson.toJson(params)
    val body = json.toRequestBody("application/json;charset=UTF-8".toMediaTypeOrNull())
    val result = ApiClient.apiService.postJson(url, emptyMap(), body)
    val httpResultType = LikeVideoResultType().type
    val dataType = LikeVideoDataType().type
    val httpResult: HttpBaseResult<Any> = ApiClient.apiGson.fromJson(result, httpResultType)
    // Decoded only so it can ride along in the exception; a successful reply's data is never read.
    val data = httpResult.data?.let {
        return@let ApiClient.apiGson.fromJson<Any>(StringReader(ApiClient.apiGson.toJson(it)), dataType)
    }
    if (httpResult.code != 0) {
        if (httpResult.code == 3000) {
            LoginManager.logout()
        }
        // Thrown before videoLikeLiveData is set, so a failed call keeps the previous like state;
        // code 3000 logs out first.
        throw ApiException(url, httpResult.code, httpResult.msg, data)
    }
    // success
    videoLikeLiveData.value = like
}
