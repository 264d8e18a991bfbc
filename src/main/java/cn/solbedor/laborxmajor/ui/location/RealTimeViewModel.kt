/*
 * Loads a worker's location status together with the project's location rules, and separately a
 * project's basic details, publishing each result through LiveData for the UI. getLocationInfo
 * sends two GET requests in turn and pairs both payloads into locationInfoLiveData, with
 * refreshLiveData set to true at the start and back to false in the onComplete callback.
 * getProjectInfo posts to a detail endpoint and publishes the result to projectInfoData. Every
 * response is decoded in the same way: the envelope is parsed with one TypeToken, and its data
 * with a second, narrower one. A non-zero code raises ApiException inside
 * launchWithExceptionCatch, and no LiveData here receives the error.
 */
package cn.solbedor.laborxmajor.ui.location

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.solbedor.base.extension.launchWithExceptionCatch
import cn.solbedor.laborxmajor.entity.HttpBaseResult
import cn.solbedor.laborxmajor.entity.HttpListResult
import cn.solbedor.laborxmajor.entity.ProjectConstructionRange
import cn.solbedor.laborxmajor.entity.ProjectInfo
import cn.solbedor.laborxmajor.entity.WorkerLocationInfo
import cn.solbedor.laborxmajor.utils.LoginManager
import com.tomey.net.exception.ApiException
import kotlinx.coroutines.async
import java.io.StringReader
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import unnamed.ApiClient

class RealTimeViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Holds the worker location and the project's range rules together; it is set only when both
     * requests return non-null data.
     */
    val locationInfoLiveData = MutableLiveData<Pair<WorkerLocationInfo, HttpListResult<ProjectConstructionRange>>?>()
    /**
     * True while getLocationInfo is loading; the onComplete callback passed below resets it to
     * false.
     */
    val refreshLiveData = MutableLiveData<Boolean?>()
    val projectInfoData = MutableLiveData<ProjectInfo?>()

    /**
     * Example: if both endpoints return code 0, the pair is posted; if the first returns 3000, the
     * user is logged out and the call throws before the rules request is sent.
     */
    fun getLocationInfo(projectId: String) {
        viewModelScope.launchWithExceptionCatch(onComplete = {
            refreshLiveData.value = false
        }) {
            refreshLiveData.value = true
            // The two requests run one after the other
            val info = async {
                val resultType = WorkerLocationResultType().type
                val dataType = WorkerLocationType().type
                val url = ApiClient.getBaseUrl(false) + "project/location/getLocationStatus"
                val json: String = ApiClient.apiService.get(url, emptyMap(), mapOf("projectId" to projectId))
                val result = ApiClient.apiGson.fromJson<HttpBaseResult<WorkerLocationInfo?>>(json, resultType)
                // The envelope's data is serialized back to JSON and then parsed again with the
                // concrete WorkerLocationInfo token.
                val dataJson: String? = ApiClient.apiGson.toJson(result.data)
                val apiGson = ApiClient.apiGson
                val data = if (dataJson == null) {
                    null
                } else {
                    apiGson.fromJson<WorkerLocationInfo>(StringReader(dataJson), dataType)
                }
                // The data is parsed before the code check, so the ApiException can carry whatever
                // payload the server sent.
                if (result.code != 0) {
                    // Code 3000 ends the session: the user is logged out first, and the exception
                    // is still thrown.
                    if (result.code == 3000) {
                        LoginManager.logout()
                    }
                    throw ApiException(url, result.code, result.msg, data)
                }
                data
            }.await()
            val range = async {
                val resultType = ProjectRangeResultType().type
                val dataType = ProjectRangeListType().type
                val url = ApiClient.getBaseUrl(false) + "project/location/getProjectLocationRules"
                val json: String = ApiClient.apiService.get(url, emptyMap(), mapOf("projectId" to projectId))
                val result = ApiClient.apiGson.fromJson<HttpBaseResult<HttpListResult<ProjectConstructionRange>?>>(
                    json,
                    resultType
                )
                val dataJson: String? = ApiClient.apiGson.toJson(result.data)
                val apiGson = ApiClient.apiGson
                val data = if (dataJson == null) {
                    null
                } else {
                    apiGson.fromJson<HttpListResult<ProjectConstructionRange>>(StringReader(dataJson), dataType)
                }
                if (result.code != 0) {
                    if (result.code == 3000) {
                        LoginManager.logout()
                    }
                    throw ApiException(url, result.code, result.msg, data)
                }
                data
            }.await()
            // If either payload is null, locationInfoLiveData keeps its previous value.
            if (info != null && range != null) {
                locationInfoLiveData.value = Pair(
                    info, range
                )
            }
        }
    }

    fun getProjectInfo(projectId: String) {
        viewModelScope.launchWithExceptionCatch {
            val apiPath = "project/detailBase/$projectId"
            val url = ApiClient.getBaseUrl(false) + apiPath
            // The request body is the JSON text for null, sent as UTF-8 application/json.
            val json = ApiClient.apiGson.toJson(null as Any?)
            val requestBody = RequestBody.create("application/json;charset=UTF-8".toMediaTypeOrNull(), json)
            val response: String = ApiClient.apiService.postJson(url, emptyMap(), requestBody)
            val resultType = ProjectInfoResultType().type
            val dataType = ProjectInfoType().type
            val result = ApiClient.apiGson.fromJson<HttpBaseResult<ProjectInfo?>>(response, resultType)
            val dataJson: String? = ApiClient.apiGson.toJson(result.data)
            val apiGson = ApiClient.apiGson
            val info = if (dataJson == null) {
                null
            } else {
                apiGson.fromJson<ProjectInfo>(StringReader(dataJson), dataType)
            }
            // The same check as in getLocationInfo: any non-zero code throws, and 3000 also logs
            // the user out.
            if (result.code != 0) {
                if (result.code == 3000) {
                    LoginManager.logout()
                }
                throw ApiException(url, result.code, result.msg, info)
            }
            // The info is posted even when it is null, so observers must handle a null value.
            projectInfoData.value = info
        }
    }

}
