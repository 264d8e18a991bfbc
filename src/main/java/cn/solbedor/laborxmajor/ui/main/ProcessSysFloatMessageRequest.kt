/*
 * Reports an operation on system float messages. It passes the comma-joined ids and an operation
 * code as GET parameters and checks the result envelope the same way as the location request. Code
 * 3000 logs out before the ApiException is thrown; success returns nothing.
 */
package cn.solbedor.laborxmajor.ui.main

import cn.solbedor.laborxmajor.entity.HttpBaseResult
import cn.solbedor.laborxmajor.utils.LoginManager
import com.tomey.net.exception.ApiException
import unnamed.ApiClient

suspend inline fun processSysFloatMessageRequest(
    ids: String, operation: String
) {
    val params = mapOf("ids" to ids, "operation" to operation)
    val header = mapOf<String, String>()
    val url = ApiClient.getBaseUrl(false) + "sys/operateSysFloatMessage"
    val response = ApiClient.apiService.get(url, header, params)
    val resultType = ResultTypeToken().type
    val objectType = ObjectTypeToken().type
    val body = ApiClient.apiGson.fromJson< HttpBaseResult<*> >(response, resultType)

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
}
