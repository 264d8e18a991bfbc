/*
 * Fetches two paged lists from the worker message API and publishes them through LiveData for the
 * screen to observe. Each fetch sets loadingLiveData to true and issues a GET with a fixed page
 * size of 20. It parses the body into HttpBaseResult, then re-parses that result's data field into
 * the concrete bean type. A code of 0 posts the bean; any other code is thrown as an ApiException.
 * The lambdas passed as onError and onComplete post null to the list and false to the loading
 * flag, which both requests share.
 */
package cn.solbedor.laborxmajor.ui.message

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.solbedor.base.extension.launchWithExceptionCatch
import cn.solbedor.laborxmajor.entity.HttpBaseResult
import cn.solbedor.laborxmajor.entity.NoticeMessageListBean
import cn.solbedor.laborxmajor.entity.UploadFailedListBean
import cn.solbedor.laborxmajor.utils.LoginManager
import com.google.gson.reflect.TypeToken
import com.tomey.net.exception.ApiException
import java.io.StringReader
import unnamed.ApiClient

class MessageListViewModel(application: Application) : AndroidViewModel(application) {

    val loadingLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val messageListLiveData: MutableLiveData<NoticeMessageListBean?> = MutableLiveData()
    val uploadFailedListLiveData: MutableLiveData<UploadFailedListBean?> = MutableLiveData()

    @Suppress("UNCHECKED_CAST")
    fun getMessageList(page: Int) {
        // onError posts null so observers treat a failure like an empty page, and onComplete
        // clears the loading flag that the block sets first.
        viewModelScope.launchWithExceptionCatch(onError = {
            messageListLiveData.value = null
        }, onComplete = {
            loadingLiveData.value = false
        }) {
            loadingLiveData.value = true

            val params = mutableMapOf(
                "page" to page.toString(), "size" to "20"
            )

            val url = ApiClient.getBaseUrl(false) + "worker/message/listWorkerMessages"
            val notice = ApiClient.apiService.get(url, emptyMap(), params)
            // The TypeToken keeps the NoticeMessageListBean type argument that erasure would
            // otherwise drop when the wrapper is parsed.
            val type = object : TypeToken<HttpBaseResult<NoticeMessageListBean?>>() {}.type
            val megType = object : TypeToken<NoticeMessageListBean?>() {}.type
            val result: HttpBaseResult<NoticeMessageListBean> = ApiClient.apiGson.fromJson(notice, type)
            // result.data is serialized back to JSON and parsed again with megType so the value
            // ends up as a real NoticeMessageListBean; when data is null, Gson writes the text
            // null, which parses back to null.
            val data = ApiClient.apiGson.toJson(result.data)
            val messageList: NoticeMessageListBean? = data?.let {
                ApiClient.apiGson.fromJson(StringReader(it), megType)
            }
            if (result.code == 0) {
                messageListLiveData.value = messageList
            } else {
                // Code 3000 also calls LoginManager.logout before the same exception is thrown, so
                // the caller still sees the failure.
                if (result.code == 3000) {
                    LoginManager.logout()
                }
                // The parsed bean, possibly null, goes into the exception together with the url,
                // code and msg.
                throw ApiException(
                    url,
                    result.code,
                    result.msg,
                    messageList
                )
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun getUploadFailedList(id: String, page: Int) {
        viewModelScope.launchWithExceptionCatch(onError = {
            uploadFailedListLiveData.value = null
        }, onComplete = {
            loadingLiveData.value = false
        }) {
            loadingLiveData.value = true

            // Same request shape as getMessageList plus the record id; the page size stays fixed
            // at 20.
            val params = mutableMapOf(
                "id" to id, "page" to page.toString(), "size" to "20"
            )

            val url = ApiClient.getBaseUrl(false) + "worker/message/listUploadFailOfflineAttendances"
            val msg = ApiClient.apiService.get(url, emptyMap(), params)
            val type = object : TypeToken<HttpBaseResult<UploadFailedListBean?>>() {}.type
            val megType = object : TypeToken<UploadFailedListBean?>() {}.type
            val result: HttpBaseResult<UploadFailedListBean> = ApiClient.apiGson.fromJson(msg, type)
            // Same serialize-and-reparse step as getMessageList, producing an UploadFailedListBean
            // or null.
            val data = ApiClient.apiGson.toJson(result.data)
            val uploadFailedListBean: UploadFailedListBean? = data?.let {
                ApiClient.apiGson.fromJson(StringReader(it), megType)
            }
            if (result.code == 0) {
                uploadFailedListLiveData.value = uploadFailedListBean
            } else {
                if (result.code == 3000) {
                    LoginManager.logout()
                }
                throw ApiException(
                    url,
                    result.code,
                    result.msg,
                    uploadFailedListBean
                )
            }
        }
    }
}
