/*
 * Posts a red-packet grab request for a video as JSON, decodes the reply envelope, and on a zero
 * code publishes the decoded RedPacketResult to redPacketResultLiveData. The studyId and worker id
 * are sent only when non-null. Any non-zero code throws ApiException, and code 3000 calls
 * LoginManager.logout() first.
 */
package cn.solbedor.laborxmajor.ui.video

import cn.solbedor.laborxmajor.entity.HttpBaseResult
import cn.solbedor.laborxmajor.ui.view.dialog.RedPacketResult
import cn.solbedor.laborxmajor.utils.LoginManager
import com.tomey.net.exception.ApiException
import java.io.StringReader
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.ApiClient

suspend fun VideoViewModel.grabRedPacket(videoId: String, studyId: String?) {
    val params = hashMapOf<String, Any>("videoId" to videoId)
    if (studyId != null) {
        params["studyId"] = studyId
    }
    getWorkerId()?.let {
        params["workerId"] = it
    }
    val baseUrl = ApiClient.getBaseUrl(false)
    val url = "${baseUrl}education/redpacket/grabRedPacket"
    val json = ApiClient.apiGson.toJson(params)
    val body = json.toRequestBody("application/json;charset=UTF-8".toMediaTypeOrNull())
    val result = ApiClient.apiService.postJson(url, emptyMap(), body)
    val httpResultType = GrabRedPacketResultType().type
    val dataType = GrabRedPacketItemType().type
    val httpResult: HttpBaseResult<RedPacketResult> = ApiClient.apiGson.fromJson(result, httpResultType)
    // The envelope's data is serialized back to JSON and parsed again with dataType, so it ends up
    // as the item type; null data stays null.
    val data = httpResult.data?.let {
        return@let ApiClient.apiGson.fromJson<RedPacketResult>(StringReader(ApiClient.apiGson.toJson(it)), dataType)
    }
    if (httpResult.code != 0) {
        if (httpResult.code == 3000) {
            LoginManager.logout()
        }
        throw ApiException(url, httpResult.code, httpResult.msg, data)
    }
    // A zero-code reply with null data leaves redPacketResultLiveData unchanged.
    data?.let {
        redPacketResultLiveData.value = it
    }
}
