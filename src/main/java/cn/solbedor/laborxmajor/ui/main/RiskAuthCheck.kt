/*
 * Posts a request with no parameters to the sys/riskAuth endpoint and records agreement locally
 * when the server answers true. Parsing follows checkPrivacyVersion: envelope first, then the data
 * serialized again and read as a Boolean, with ApiException on a non-zero code and a logout on
 * code 3000.
 */
package cn.solbedor.laborxmajor.ui.main

import cn.solbedor.laborxmajor.entity.HttpBaseResult
import cn.solbedor.laborxmajor.utils.LoginManager
import com.tomey.net.exception.ApiException
import java.io.StringReader
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import unnamed.ApiClient
import unnamed.PreferenceStore

suspend internal fun checkRiskAuth() {
    val url = ApiClient.getBaseUrl(false) + "sys/riskAuth"
    // The request carries no parameters, so the body is the JSON literal "null"
    val paramsJson = ApiClient.apiGson.toJson(null as Any?)

    val body = RequestBody.create("application/json;charset=UTF-8".toMediaTypeOrNull(), paramsJson)
    val json = ApiClient.apiService.postJson(
        url,
        emptyMap(),
        body
    )
    val jsonType = RiskAuthResultToken().type
    val dataType = RiskAuthBooleanToken().type
    val resultDoc = ApiClient.apiGson.fromJson<HttpBaseResult<Boolean?>>(json, jsonType)
    val string = ApiClient.apiGson.toJson(resultDoc.data)
    val data = if (string == null) null else ApiClient.apiGson.fromJson<Boolean?>(StringReader(string), dataType)
    if (resultDoc.code != 0) {
        if (resultDoc.code == 3000) {
            LoginManager.logout()
        }
        throw ApiException(url, resultDoc.code, resultDoc.msg, data)
    }
    // Only an explicit true stores the flag; false or null leaves any earlier stored agreement as
    // it is.
    if(data==true){
          PreferenceStore.getInstance().put("SP_RISK_AUTH_AGREE",true)
    }
}
