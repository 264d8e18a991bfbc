/*
 * Fetches the highest privacy policy version for this package and keeps it in preferences. The
 * response is parsed into a result envelope, and its data is serialized again and read back as a
 * string. A non-zero code raises ApiException, with a logout first on code 3000. A changed version
 * clears the stored third-party authorization flag.
 */
package cn.solbedor.laborxmajor.ui.main

import cn.solbedor.laborxmajor.entity.HttpBaseResult
import cn.solbedor.laborxmajor.utils.LoginManager
import com.tomey.net.exception.ApiException
import java.io.StringReader
import unnamed.ApiClient
import unnamed.AppEnvironment
import unnamed.PreferenceStore

internal suspend fun checkPrivacyVersion() {
    // The server on this machine, when the app is pointed at one, answers at its root.
    val host = AppEnvironment.serverBaseUrl?.replace("/customer-app-api/api/", "") ?: "https://mobile-devops.example"
    val url = "$host/api/open/pvcdoc/maxverno?pkgname=cn.solbedor.laborx.major"
    val json = ApiClient.apiService.get(
        url,
        emptyMap(),
        emptyMap()
    )
    val jsonType = PrivacyVersionResultToken().type
    val dataType = PrivacyVersionStringToken().type
    val resultDoc = ApiClient.apiGson.fromJson<HttpBaseResult<String?>>(json, jsonType)
    // Gson writes a null data as the text null, which the next line parses back to a null String.
    val string = ApiClient.apiGson.toJson(resultDoc.data)
    val data = if (string == null) null else ApiClient.apiGson.fromJson<String?>(StringReader(string), dataType)
    if (resultDoc.code != 0) {
        if (resultDoc.code == 3000) {
            LoginManager.logout()
        }
        throw ApiException(url, resultDoc.code, resultDoc.msg, data)
    }
    // A new privacy policy version invalidates the stored third-party authorization
    if (data != null){
        val oldVer = PreferenceStore.getInstance().getString("SP_PRIVACY_VERSION", "0")
        // "0" is the default when nothing is stored, so the first fetched version is only saved
        // and the authorization flag is kept.
        if (oldVer == "0"){
            PreferenceStore.getInstance().put("SP_PRIVACY_VERSION",data)
        }else if (oldVer != data){
            PreferenceStore.getInstance().remove("SP_GOT_THIRD_AUTH")
            PreferenceStore.getInstance().put("SP_PRIVACY_VERSION",data)
        }
    }
}
