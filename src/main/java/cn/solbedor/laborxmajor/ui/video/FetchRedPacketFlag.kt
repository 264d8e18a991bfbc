/*
 * Asks the server whether this video's red packet has been grabbed and stores the answer in
 * hasReceiveRedPacketLiveData. It uses the same decode-and-check path as completeStudyTask: a
 * non-zero code throws ApiException, and only an object response updates the flag.
 */
package cn.solbedor.laborxmajor.ui.video

import cn.solbedor.laborxmajor.entity.HttpBaseResult
import cn.solbedor.laborxmajor.utils.LoginManager
import com.google.gson.internal.LinkedTreeMap
import com.tomey.net.exception.ApiException
import java.io.StringReader
import unnamed.ApiClient

suspend fun VideoViewModel.fetchRedPacketFlag(
    videoId: String,
    studyId: String?
) {
    val params = hashMapOf<String, Any>(
        "videoId" to videoId
    )

    // studyId and workerId are added to the request params only when non-null.
    studyId?.let {
        params["studyId"] = it
    }

    getWorkerId()?.let {
        params["workerId"] = it
    }

    val url = ApiClient.getBaseUrl(false) + "education/redpacket/isGrabThisVideoRedPacket"
    val json: String = ApiClient.apiService.get(url, emptyMap(), params)
    val type = ResultObjectToken().type
    val dataType = ObjectToken().type
    val result: HttpBaseResult<Any> = ApiClient.apiGson.fromJson(json, type)
    val dataJson: String? = ApiClient.apiGson.toJson(result.data)
    val data: Any? = if (dataJson == null) null else ApiClient.apiGson.fromJson(StringReader(dataJson), dataType)
    if (result.code != 0) {
        // code 3000 forces a logout before the error is raised
        if (result.code == 3000) {
            LoginManager.logout()
        }
        throw ApiException(url, result.code, result.msg, data)
    }

    (data as? LinkedTreeMap<String, Any?>)?.let {
        // A missing or non-Boolean flag stores false; a response that is not an object leaves the
        // value unchanged.
        hasReceiveRedPacketLiveData.value = (it["flag"] as? Boolean) ?: false
    }
}
