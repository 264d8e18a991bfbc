/*
 * Fetches the workers who watched a given video with a GET request and publishes the list to
 * watchVideoListLiveData. A non-zero code throws ApiException, logging out first on code 3000. A
 * null list leaves the LiveData unchanged.
 */
package cn.solbedor.laborxmajor.ui.video

import cn.solbedor.laborxmajor.entity.HttpBaseResult
import cn.solbedor.laborxmajor.entity.HttpListResult
import cn.solbedor.laborxmajor.entity.VideoUser
import cn.solbedor.laborxmajor.utils.LoginManager

import com.tomey.net.exception.ApiException

import java.io.StringReader

import unnamed.ApiClient

suspend fun VideoViewModel.watchVideoWorkerListRequest(videoId: String){
    val params: HashMap<String, Any> = HashMap()
    params["videoId"] = videoId
    getWorkerId()?.let { params["workerId"] = it }
    val url = ApiClient.getBaseUrl(false) + "education/resource/getWatchThisVideoWorkerList"
    val httpResult: HttpBaseResult<HttpListResult<VideoUser>> =
        ApiClient.apiGson.fromJson(
            ApiClient.apiService.get(url, emptyMap(), params),
            WatchVideoWorkerListResultType().type
        )
    // The untyped envelope data is serialized and re-read with the list-only token, giving a typed
    // HttpListResult.
    val resultJson = ApiClient.apiGson.toJson(httpResult.data)
    val result: HttpListResult<VideoUser>? =
        if (resultJson == null) null else ApiClient.apiGson.fromJson(
            StringReader(resultJson),
            WatchVideoWorkerListItemType().type
        )
    if (httpResult.code != 0) {
        if (httpResult.code == 3000) {
            // 账号退出
            LoginManager.logout()
        }

        throw ApiException(url, httpResult.code, httpResult.msg, result)
    }

    // The LiveData keeps its previous value when data is absent.
    if (result != null) {
        watchVideoListLiveData.value = result
    }
}
