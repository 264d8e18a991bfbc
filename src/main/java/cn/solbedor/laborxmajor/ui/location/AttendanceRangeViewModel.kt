/*
 * Asks the server for pre-location information about one attendance group at a map coordinate and
 * publishes the result to observers. The request runs in the ViewModel's coroutine scope as a GET
 * with the group id and coordinates as query parameters. The reply is parsed with Gson, and its
 * data is serialized back to JSON and read again as PreLocationInfo. A non-zero result code
 * becomes an ApiException instead of a LiveData update.
 */
package cn.solbedor.laborxmajor.ui.location

import android.app.Application
import cn.solbedor.base.extension.launchWithExceptionCatch
import cn.solbedor.laborxmajor.entity.HttpBaseResult
import cn.solbedor.laborxmajor.entity.PreLocationInfo
import cn.solbedor.laborxmajor.utils.LoginManager
import com.amap.api.maps2d.model.LatLng
import com.google.gson.reflect.TypeToken
import com.tomey.net.exception.ApiException
import java.io.StringReader
import unnamed.ApiClient
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

class AttendanceRangeViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Only a successful reply with non-null data sets this, so observers see nothing on failure.
     */
    val locationInfoLiveData = MutableLiveData<PreLocationInfo>()

    fun getLocationInfo(attendanceGroupId: String, latLng: LatLng) {
        viewModelScope.launchWithExceptionCatch(onComplete = {}, block = {
            val params = mapOf(
                "attendanceGroupId" to attendanceGroupId,
                "longitude" to latLng.longitude,
                "latitude" to latLng.latitude
            )
            val url = ApiClient.getBaseUrl(false) + "project/location/preLocationOfOne"
            val response: String = ApiClient.apiService.get(url, emptyMap(), params)

            val resultType = object : TypeToken<HttpBaseResult<PreLocationInfo>>() {}.type
            val dataType = object : TypeToken<PreLocationInfo>() {}.type
            val result: HttpBaseResult<PreLocationInfo> = ApiClient.apiGson.fromJson(response, resultType)
            val dataJson: String? = ApiClient.apiGson.toJson(result.data)
            val apiGson = ApiClient.apiGson
            val info: PreLocationInfo? = if (dataJson == null) {
                null
            } else {
                // Reading the data's JSON again with the PreLocationInfo type yields that type
                // directly.
                apiGson.fromJson(StringReader(dataJson), dataType)
            }
            if (result.code != 0) {
                // code 3000: the user is logged out before the error is raised
                if (result.code == 3000) {
                    LoginManager.logout()
                }
                // The parsed data travels with the code and message, so the handler can use it
                // too.
                throw ApiException(url, result.code, result.msg, info)
            }

            if (info != null) {
                // Assigning value rather than posting it requires the main thread.
                locationInfoLiveData.value = info
            }
        })
    }
}
