/*
 * Uploads an image as a multipart form, then posts the returned image URL, with the worker id when
 * set, to a sign-in endpoint. The outcome is reported through withUI. A failed upload calls the
 * fail handler with null. A non-zero sign-in code throws ApiException, logging out first on 3000.
 * Otherwise the sign-in data goes to faceSignSuccessUi if it is a JSON object, or to
 * faceSignFailUi if not.
 */
package cn.solbedor.laborxmajor.ui.video

import cn.solbedor.base.extension.withUI
import cn.solbedor.laborxmajor.entity.HttpBaseResult
import cn.solbedor.laborxmajor.entity.UploadFileBean
import cn.solbedor.laborxmajor.utils.LoginManager

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.internal.LinkedTreeMap
import com.tomey.net.exception.ApiException

import java.io.File
import java.io.StringReader

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import unnamed.ApiClient
import unnamed.ImageFileUtil

suspend fun VideoViewModel.faceSignUpload(
    file: File,
    faceSignDidSuccessHandler: () -> Unit,
    faceSignDidFailHandler: ((String?) -> Unit)? = null
) {
    // Used after the upload to parse the raw String body as HttpBaseResult<UploadFileBean>.
    val typeOfUploadFile = FaceSignUploadFileResultType().type
    val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
    builder.addFormDataPart("type", "8")
    // The part's media type comes from the file's detected image type, apart from the fixed part
    // file name below.
    val imageType = ImageFileUtil.getImageType(file)
    val fileBody: RequestBody =
        RequestBody.create(imageType.toMediaType(), file)
    // 文件名固定为 ".jpeg"
    builder.addFormDataPart("file", ".jpeg", fileBody)
    val requestBody: MultipartBody = builder.build()
    val result: String? = ApiClient
        .apiUploadFile<String>("sys/uploadFile", null, requestBody)
        .body()

    val uploadFileObj =
        GsonUtils.fromJson<HttpBaseResult<UploadFileBean>>(result, typeOfUploadFile)
    // A missing result, a non-zero code, missing data or an empty imageUrl ends the call here, so
    // no sign-in request is sent.
    if (uploadFileObj == null || uploadFileObj.code != 0 || uploadFileObj.data == null || uploadFileObj.data!!.imageUrl.length <= 0) {
        withUI {
            faceSignDidFailHandler?.invoke(null)
        }
        return
    }

    val params: MutableMap<String, Any?> = HashMap()
    params["imgUrl"] = uploadFileObj.data!!.imageUrl
    // The key is added only when workerId is non-null, so the JSON omits it otherwise.
    workerId?.let { params["workerId"] = it }
    val paramsStr = GsonUtils.toJson(params)
    val url = ApiClient.getBaseUrl(false) + "education/study/signIn"
    val requestBody2: RequestBody = RequestBody.create(
        "application/json;charset=UTF-8".toMediaTypeOrNull(),
        paramsStr ?: "{}"
    )

    var httpBaseResult: HttpBaseResult<Any> =
        ApiClient.apiGson.fromJson(
            ApiClient.apiService.postJson<String>(url, emptyMap(), requestBody2),
            FaceSignObjectResultType().type
        )

    // The data is serialized back to JSON and re-read as Any, so a JSON object arrives as Gson's
    // LinkedTreeMap, which the cast below depends on.
    val dataStr = ApiClient.apiGson.toJson(httpBaseResult.data)
    val data: Any? =
        if (dataStr == null) null else ApiClient.apiGson.fromJson(
            StringReader(dataStr),
            FaceSignObjectType().type
        )
    // The exception carries the re-read data; code 3000 also logs the user out before the throw.
    if (httpBaseResult.code != 0) {
        if (httpBaseResult.code == 3000) {
            // 账号退出
            LoginManager.logout()
        }

        throw ApiException(url, httpBaseResult.code, httpBaseResult.msg, data)
    }

    // Null, a list, a number or a string fails the cast and goes to the fail UI; an object map
    // goes to the success UI with both handlers.
    val res = data as? LinkedTreeMap<*, *>
    if (res == null) {
        withUI {
            faceSignFailUi(faceSignDidFailHandler)
        }
    } else {
        withUI {
            faceSignSuccessUi(
                res,
                faceSignDidSuccessHandler,
                faceSignDidFailHandler
            )
        }
    }
}
