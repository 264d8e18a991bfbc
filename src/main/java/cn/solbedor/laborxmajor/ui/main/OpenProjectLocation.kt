/*
 * Asks the server to open location tracking for one project by posting a JSON body, then parses
 * the common result envelope. A non-zero code throws ApiException with the parsed payload, and
 * code 3000 logs the user out first. On success the project id is published through the location
 * project LiveData.
 */
package cn.solbedor.laborxmajor.ui.main

import cn.solbedor.laborxmajor.attendance.YzwSimpleCondition
import cn.solbedor.laborxmajor.entity.HttpBaseResult
import cn.solbedor.laborxmajor.utils.LoginManager
import com.tomey.net.exception.ApiException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.ApiClient

suspend inline fun HomeViewModel.openProjectLocation(
    projectId: String
) {
    // openStatus is always the YES condition value, so this call never closes location tracking.
    val params = mapOf("openStatus" to YzwSimpleCondition.YES.value, "projectId" to projectId)
    val header = mapOf<String, String>()
    val url = ApiClient.getBaseUrl(false) + "project/location/openProjectLocation"
    val response = ApiClient.apiService.postJson(
        url,
        header,
        ApiClient.apiGson.toJson(params).toRequestBody("application/json;charset=UTF-8".toMediaTypeOrNull())
    )
    val resultType = ResultTypeToken().type
    val objectType = ObjectTypeToken().type
    val body = ApiClient.apiGson.fromJson< HttpBaseResult<*> >(response, resultType)

    // Sends data through JSON again with the Any token, so the exception gets a generic value; a
    // JSON object becomes a map, for example.
    val data = ApiClient.apiGson.fromJson<Any>(
        ApiClient.apiGson.toJson(body.data),
        objectType
    )
    if (body.code != 0) {
        if (body.code == 3000) {
            LoginManager.logout()
        }
        throw ApiException(url, body.code, body.msg, data)
    }
    getLocationProjectLiveData().value = projectId
}
