/*
 * Backs the video screens by sending HTTP requests through ApiClient inside viewModelScope and
 * publishing each decoded result to a MutableLiveData field that the UI observes. Each request
 * builds a parameter map, usually with the stored worker id, and appends an endpoint path to
 * ApiClient.getBaseUrl(false). It parses the returned string into HttpBaseResult with Gson and
 * treats code 0 as success, while code 3000 calls LoginManager.logout() before the failure path.
 * The video-list loaders and checkTodayTask share one loading flag, grabbing a red packet has its
 * own lock, and the face-sign token is held in the companion object.
 */
package cn.solbedor.laborxmajor.ui.video

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.solbedor.base.extension.launchWithExceptionCatch
import cn.solbedor.laborxmajor.entity.HttpBaseResult
import cn.solbedor.laborxmajor.entity.HttpListResult
import cn.solbedor.laborxmajor.entity.ReceiveRedPacketResult
import cn.solbedor.laborxmajor.entity.VideoInfo
import cn.solbedor.laborxmajor.entity.VideoUser
import cn.solbedor.laborxmajor.ui.view.dialog.RedPacketResult
import cn.solbedor.laborxmajor.utils.LoginManager
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.tomey.net.exception.ApiException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.ApiClient
import unnamed.DateUtils
import com.orhanobut.logger.Logger
import unnamed.PreferenceStore
import unnamed.ToastUtils
import java.io.File
import java.io.StringReader

class VideoViewModel(application: Application) : AndroidViewModel(application) {

  /**
   * Sent as the workerId parameter by most requests when non-null; getLevel3VideoList uses its own
   * workerId argument instead, and recordWatchVideo, likeVideo, getWatchVideoWorkerList and
   * completeStudyTask never send it.
   */
  private var workerId: String? = null

  fun setWorkerId(id: String?) {
    workerId = id
  }

  fun getWorkerId() = workerId

  companion object {
    /**
     * Held in the companion object, so one value is shared by every VideoViewModel instance and
     * outlives any single one; checkNeedFaceSign reads it.
     */
    var token: String? = null
  }

  /**
   * Clearing it affects all instances, so the next checkNeedFaceSign posts true without making a
   * request.
   */
  fun clearToken() {
    token = null
  }

  /**
   * Written by all five list loaders; a successful response replaces the list with that page alone
   * rather than appending to it, and the response that finishes last wins.
   */
  val videoListLiveData = MutableLiveData<List<VideoInfo>>()
  val videoLikeLiveData = MutableLiveData<Boolean>()
  /**
   * One busy flag shared by the list loaders, which return at once while it is true, and by
   * checkTodayTask, which sets it without checking it; a list request made during the daily-task
   * check is dropped, not queued.
   */
  val loadingLiveData = MutableLiveData<Boolean>(false)

  /**
   * Loads one page of a user's published videos into videoListLiveData; userId is added to the
   * query only when it is non-null.
   */
  fun getUserVideoList(userId: String?, page: Int, size: Int) {
    Logger.t("VideoViewModel").d("getUserVideoList() called with: userId = [$userId], page = [$page], size = [$size]")
    if (userId.isNullOrEmpty()) {
      ToastUtils.showShort("数据异常")
    }
    // Returns without a request while any guarded loader holds the flag; the onComplete block
    // passed below sets it back to false.
    if (loadingLiveData.value == true) return
    viewModelScope.launchWithExceptionCatch(
      onComplete = {
        loadingLiveData.value = false
      }) {
      loadingLiveData.value = true
      val params = HashMap<String, Any>()
      params["page"] = page
      params["size"] = size
      userId?.let {
        params["userId"] = it
      }
      getWorkerId()?.let {
        params["workerId"] = it
      }
      val url = ApiClient.getBaseUrl(false) + "education/resource/v2/getUserPublishedVideos"
      val res = ApiClient.apiService.get(url, emptyMap(), params) as String
      val resType = object : TypeToken<HttpBaseResult<HttpListResult<VideoInfo>>>() {}.type
      val itemType = object : TypeToken<HttpListResult<VideoInfo>>() {}.type
      // The body is first read as the whole envelope, then data alone is written back to JSON and
      // read again against itemType, so httpItems is a HttpListResult built only from the data
      // field.
      val httpRes = ApiClient.apiGson.fromJson<HttpBaseResult<*>>(res, resType)
      // With {"code":0,"data":null}, Gson writes "null" and reads it back as null, so httpItems is
      // null and nothing is posted; observers keep the previous list.
      val httpItems = ApiClient.apiGson.toJson(httpRes.data)?.run {
        ApiClient.apiGson.fromJson<Any?>(StringReader(this), itemType)
      }
      if (httpRes.code == 0) {
        (httpItems as HttpListResult<VideoInfo>?)?.run {
          videoListLiveData.value = list
        }
      } else {
        if (httpRes.code == 3000) {
          LoginManager.logout()
        }
        // The exception carries url, code, message and decoded items into
        // launchWithExceptionCatch; for code 3000, logout has already run by this point.
        throw ApiException(url, httpRes.code, httpRes.msg, httpItems)
      }
    }
  }

  /**
   * Reports how long a video was watched; success writes no LiveData, and a non-zero code only
   * throws, with no logout for 3000.
   */
  fun recordWatchVideo(videoId: String, watchTimes: Long, studyId: String?) {
    Logger.t("VideoViewModel").d("recordWatchVideo() called with: videoId = [$videoId], watchTimes = [$watchTimes]")
    viewModelScope.launchWithExceptionCatch {
      val params = HashMap<String, Long?>()
      // toLong throws NumberFormatException for a non-numeric id, and because this runs inside the
      // launched block, that failure goes to launchWithExceptionCatch rather than to the caller.
      params["videoId"] = videoId.toLong()
      params["watchTimes"] = watchTimes
      studyId?.let {
        params["studyId"] = it.toLong()
      }
      val url = ApiClient.getBaseUrl(false) + "education/video/recordResourceVideoWatchingTimes"
      val res = ApiClient.apiService.post(url, HashMap(), params) as String
      val type = object : TypeToken<HttpBaseResult<Any?>>() {}.type
      val httpRes = ApiClient.apiGson.fromJson<HttpBaseResult<*>>(res, type)
      if (httpRes.code != 0) {
        throw ApiException(url, httpRes.code, httpRes.msg, httpRes.data)
      }
    }
  }

  fun likeVideo(id: String, like: Boolean) {
    Logger.t("VideoViewModel").d("likeVideo() called with: id = [$id]")
    viewModelScope.launchWithExceptionCatch {
      val params = HashMap<String, Any>()
      params["videoId"] = id
      params["status"] = like
      val url = ApiClient.getBaseUrl(false) + "education/resource/v2/positive"
      // Unlike the other calls, the parameters go as a JSON body; Gson turns the map into an
      // object such as {"videoId":"12","status":true}, with videoId kept as a string.
      val res = ApiClient.apiService.postJson(url, HashMap(), ApiClient.apiGson.toJson(params).toRequestBody("application/json;charset=UTF-8".toMediaType())) as String
      val type = object : TypeToken<HttpBaseResult<Any?>>() {}.type
      val httpRes = ApiClient.apiGson.fromJson<HttpBaseResult<*>>(res, type)
      if (httpRes.code == 0) {
        // Posts the requested state rather than one read back from the server, so observers see
        // the change only after a success.
        videoLikeLiveData.postValue(like)
      } else {
        if (httpRes.code == 3000) {
          LoginManager.logout()
        }
        // This error carries the whole envelope rather than only its data.
        throw ApiException(url, httpRes.code, httpRes.msg, httpRes)
      }
    }
  }

  /**
   * Same list flow as getUserVideoList against the recommended endpoint, with filter always sent
   * and defaulting to false.
   */
  fun getRecommendVideoList(page: Int, size: Int, filter: Boolean = false) {
    if (loadingLiveData.value == true) return
    viewModelScope.launchWithExceptionCatch(
      onComplete = {
        loadingLiveData.value = false
      }) {
      loadingLiveData.value = true
      val params = HashMap<String, Any>()
      params["page"] = page
      params["size"] = size
      params["filter"] = filter
      getWorkerId()?.let {
        params["workerId"] = it
      }
      val url = ApiClient.getBaseUrl(false) + "education/resource/v2/getRecommendedVideoList"
      val res = ApiClient.apiService.get(url, emptyMap(), params) as String
      val resType = object : TypeToken<HttpBaseResult<HttpListResult<VideoInfo>>>() {}.type
      val itemType = object : TypeToken<HttpListResult<VideoInfo>>() {}.type
      val httpRes = ApiClient.apiGson.fromJson<HttpBaseResult<*>>(res, resType)
      val httpItems = ApiClient.apiGson.toJson(httpRes.data)?.run {
        ApiClient.apiGson.fromJson<Any?>(StringReader(this), itemType)
      }
      if (httpRes.code == 0) {
        (httpItems as HttpListResult<VideoInfo>?)?.run {
          videoListLiveData.value = list
        }
      } else {
        if (httpRes.code == 3000) {
          LoginManager.logout()
        }
        throw ApiException(url, httpRes.code, httpRes.msg, httpItems)
      }
    }
  }

  /**
   * searchText and videoType are sent only when non-null; an empty string is sent as it is.
   */
  fun searchVideo(searchText: String?, videoType: String?, page: Int, size: Int) {
    if (loadingLiveData.value == true) return
    viewModelScope.launchWithExceptionCatch(
      onComplete = {
        loadingLiveData.value = false
      }) {
      loadingLiveData.value = true
      val params = HashMap<String, Any>()
      params["page"] = page
      params["size"] = size
      searchText?.let {
        params["searchText"] = it
      }
      videoType?.let {
        params["videoType"] = it
      }
      getWorkerId()?.let {
        params["workerId"] = it
      }
      val url = ApiClient.getBaseUrl(false) + "education/resource/v2/searchJoinUnitVideoResource"
      val res = ApiClient.apiService.get(url, emptyMap(), params) as String
      val resType = object : TypeToken<HttpBaseResult<HttpListResult<VideoInfo>>>() {}.type
      val itemType = object : TypeToken<HttpListResult<VideoInfo>>() {}.type
      val httpRes = ApiClient.apiGson.fromJson<HttpBaseResult<*>>(res, resType)
      val httpItems = ApiClient.apiGson.toJson(httpRes.data)?.run {
        ApiClient.apiGson.fromJson<Any?>(StringReader(this), itemType)
      }
      if (httpRes.code == 0) {
        (httpItems as HttpListResult<VideoInfo>?)?.run {
          videoListLiveData.value = list
        }
      } else {
        if (httpRes.code == 3000) {
          LoginManager.logout()
        }
        throw ApiException(url, httpRes.code, httpRes.msg, httpItems)
      }
    }
  }

  /**
   * Same list flow against the task-video endpoint, with only paging and the worker id as
   * parameters.
   */
  fun getTaskVideoList(page: Int, size: Int) {
    if (loadingLiveData.value == true) return
    viewModelScope.launchWithExceptionCatch(
      onComplete = {
        loadingLiveData.value = false
      }) {
      loadingLiveData.value = true
      val params = HashMap<String, Any>()
      params["page"] = page
      params["size"] = size
      getWorkerId()?.let {
        params["workerId"] = it
      }
      val url = ApiClient.getBaseUrl(false) + "education/resource/v2/getTaskVideoList"
      val res = ApiClient.apiService.get(url, emptyMap(), params) as String
      val resType = object : TypeToken<HttpBaseResult<HttpListResult<VideoInfo>>>() {}.type
      val itemType = object : TypeToken<HttpListResult<VideoInfo>>() {}.type
      val httpRes = ApiClient.apiGson.fromJson<HttpBaseResult<*>>(res, resType)
      val httpItems = ApiClient.apiGson.toJson(httpRes.data)?.run {
        ApiClient.apiGson.fromJson<Any?>(StringReader(this), itemType)
      }
      if (httpRes.code == 0) {
        (httpItems as HttpListResult<VideoInfo>?)?.run {
          videoListLiveData.value = list
        }
      } else {
        if (httpRes.code == 3000) {
          LoginManager.logout()
        }
        throw ApiException(url, httpRes.code, httpRes.msg, httpItems)
      }
    }
  }

  /**
   * Holds the whole paged result rather than just its list, so observers also get the paging
   * fields HttpListResult carries, such as total.
   */
  val watchVideoListLiveData = MutableLiveData<HttpListResult<VideoUser>>()

  fun getWatchVideoWorkerList(videoId: String) {
    Logger.t("VideoViewModel").d("getWatchVideoWorkerList() called with: videoId = [$videoId]")
    viewModelScope.launchWithExceptionCatch {
      val params = HashMap<String, Any>()
      params["videoId"] = videoId
      val url = ApiClient.getBaseUrl(false) + "education/video/getWatchVideoWorkerList"
      val res = ApiClient.apiService.get(url, HashMap(), params) as String
      val type = object : TypeToken<HttpBaseResult<HttpListResult<VideoUser>>>() {}.type
      val httpRes = ApiClient.apiGson.fromJson<HttpBaseResult<*>>(res, type)
      // Here data is cast straight from the envelope without the JSON round trip; as? yields null
      // when Gson produced another type, and then nothing is posted.
      if (httpRes.code == 0) {
        (httpRes.data as? HttpListResult<VideoUser>)?.run {
          watchVideoListLiveData.postValue(this)
        }
      } else {
        if (httpRes.code == 3000) {
          LoginManager.logout()
        }
        throw ApiException(url, httpRes.code, httpRes.msg, httpRes.data)
      }
    }
  }

  /**
   * Written by both checkRedPacket and grabRedPacket, so an observer cannot tell from the value
   * alone which call produced it.
   */
  val redPacketResultLiveData = MutableLiveData<RedPacketResult>()
  val redPacketWorkerListLiveData = MutableLiveData<List<ReceiveRedPacketResult>>()
  val redPacketLockLiveData = MutableLiveData<Boolean>(false)
  /**
   * Only ever set to true, from grabRedPacket's onError block; nothing in this class resets it.
   */
  val redPacketErrLiveData = MutableLiveData<Boolean>()

  /**
   * Asks whether a red packet remains for the video; studyId is optional, but when present it must
   * parse as a Long, like videoId.
   */
  fun checkRedPacket(studyId: String?, videoId: String) {
    Logger.t("VideoViewModel").d("checkRedPacket() called with: studyId = [$studyId], videoId = [$videoId]")
    viewModelScope.launchWithExceptionCatch {
      val params = HashMap<String, Any>()
      studyId?.let {
        params["studyId"] = it.toLong()
      }
      params["videoId"] = videoId.toLong()
      getWorkerId()?.let {
        params["workerId"] = it
      }
      val url = ApiClient.getBaseUrl(false) + "education/redpacket/checkRemainedRedPacket"
      val res = ApiClient.apiService.post(url, HashMap(), params) as String
      val type = object : TypeToken<HttpBaseResult<RedPacketResult>>() {}.type
      val httpRes = ApiClient.apiGson.fromJson<HttpBaseResult<*>>(res, type)
      if (httpRes.code == 0) {
        (httpRes.data as? RedPacketResult)?.run {
          redPacketResultLiveData.postValue(this)
        }
      } else {
        if (httpRes.code == 3000) {
          LoginManager.logout()
        }
        throw ApiException(url, httpRes.code, httpRes.msg, httpRes.data)
      }
    }
  }

  fun grabRedPacket(studyId: String?, videoId: String) {
    Logger.t("VideoViewModel").d("grabRedPacket() called with: studyId = [$studyId], videoId = [$videoId]")
    // The lock is checked and set on the calling thread before the launch, so a second grab call
    // returns immediately until the onComplete block clears it.
    if (redPacketLockLiveData.value == true) return
    redPacketLockLiveData.value = true
    viewModelScope.launchWithExceptionCatch(onError = {
      redPacketErrLiveData.value = true
    }, onComplete = {
      redPacketLockLiveData.value = false
    }) {
      val params = HashMap<String, Any>()
      studyId?.let {
        params["studyId"] = it.toLong()
      }
      params["videoId"] = videoId.toLong()
      getWorkerId()?.let {
        params["workerId"] = it
      }
      val url = ApiClient.getBaseUrl(false) + "education/redpacket/reciveRedPacket"
      val res = ApiClient.apiService.post(url, HashMap(), params) as String
      val type = object : TypeToken<HttpBaseResult<RedPacketResult>>() {}.type
      val httpRes = ApiClient.apiGson.fromJson<HttpBaseResult<*>>(res, type)
      if (httpRes.code == 0) {
        (httpRes.data as? RedPacketResult)?.run {
          redPacketResultLiveData.postValue(this)
        }
      } else {
        if (httpRes.code == 3000) {
          LoginManager.logout()
        }
        // Like likeVideo, this error carries the whole envelope rather than only data.
        throw ApiException(url, httpRes.code, httpRes.msg, httpRes)
      }
    }
  }

  /**
   * Loads the workers who received red packets, using the same decode-then-re-read path as the
   * video lists, and publishes only the list.
   */
  fun getReceiveRedPacketWorkerList() {
    viewModelScope.launchWithExceptionCatch {
      val params = HashMap<String, Any>()
      getWorkerId()?.let {
        params["workerId"] = it
      }
      val url = ApiClient.getBaseUrl(false) + "education/redpacket/getReceiveRedPacketWorkerList"
      val res = ApiClient.apiService.get(url, emptyMap(), params) as String
      val resType = object : TypeToken<HttpBaseResult<HttpListResult<ReceiveRedPacketResult>>>() {}.type
      val itemType = object : TypeToken<HttpListResult<ReceiveRedPacketResult>>() {}.type
      val httpRes = ApiClient.apiGson.fromJson<HttpBaseResult<*>>(res, resType)
      val httpItems = ApiClient.apiGson.toJson(httpRes.data)?.run {
        ApiClient.apiGson.fromJson<Any?>(StringReader(this), itemType)
      }
      if (httpRes.code == 0) {
        (httpItems as HttpListResult<ReceiveRedPacketResult>?)?.run {
          redPacketWorkerListLiveData.value = list
        }
      } else {
        if (httpRes.code == 3000) {
          LoginManager.logout()
        }
        throw ApiException(url, httpRes.code, httpRes.msg, httpItems)
      }
    }
  }

  val hasReceiveRedPacketLiveData = MutableLiveData<Boolean>()

  val certificationLiveData = MutableLiveData<Boolean>()

  fun checkCertification() {
    viewModelScope.launchWithExceptionCatch {
      val params = HashMap<String, Any>()
      getWorkerId()?.let {
        params["workerId"] = it
      }
      val url = ApiClient.getBaseUrl(false) + "worker/getAuthenticationInfo"
      val res = ApiClient.apiService.get(url, emptyMap(), params) as String
      val type = object : TypeToken<HttpBaseResult<Any>>() {}.type
      val obType = object : TypeToken<Any>() {}.type
      val httpRes = ApiClient.apiGson.fromJson<HttpBaseResult<*>>(res, type)
      val httpItems = ApiClient.apiGson.toJson(httpRes.data)?.run {
        ApiClient.apiGson.fromJson<Any?>(StringReader(this), obType)
      }
      if (httpRes.code == 0) {
        // Gson reads a JSON object into LinkedTreeMap when the target is Any, so the cast succeeds
        // for an object and gives null for anything else, in which case nothing is posted.
        val ob = httpItems as? LinkedTreeMap<*, *>
        ob?.run {
          // True only when idCard is a non-empty string: {"idCard":"x"} posts true, while a
          // missing key, null or a number posts false.
          certificationLiveData.postValue(!(ob["idCard"] as? String).isNullOrEmpty())
        }
      } else {
        if (httpRes.code == 3000) {
          LoginManager.logout()
        }
        throw ApiException(url, httpRes.code, httpRes.msg, httpItems)
      }
    }
  }

  /**
   * Uploads a face image for sign-in as multipart data: each parameter becomes a text part, and
   * the file goes in a part named file under its own name. Results come back through the
   * callbacks, not LiveData, and either callback may be null.
   */
  fun faceSign(file: File, success: (() -> Unit)?, failure: ((msg: String?) -> Unit)?) {
    viewModelScope.launchWithExceptionCatch(onError = {
      failure?.invoke("签到失败")
    }) {
      val params = HashMap<String, Any>()
      getWorkerId()?.let {
        params["workerId"] = it
      }
      val url = ApiClient.getBaseUrl(false) + "education/study/state/signIn"
      val req = ApiClient.apiService.uploadFiles(
        url,
        HashMap(),
        params.map { (key, value) -> MultipartBody.Part.createFormData(key, value.toString()) } +
          MultipartBody.Part.createFormData("file", file.name, file.asRequestBody("multipart/form-data".toMediaType()))
      ) as String
      val type = object : TypeToken<HttpBaseResult<Any>>() {}.type
      val httpRes = ApiClient.apiGson.fromJson<HttpBaseResult<*>>(req, type)
      if (httpRes.code == 0) {
        // The token in the reply is kept for checkNeedFaceSign; a reply without one fails.
        (httpRes.data as? LinkedTreeMap<String, Any?>)?.let { handleFaceSignToken(it, success, failure) } ?: notifyFaceSignFailed(failure)
      } else {
        if (httpRes.code == 3000) {
          LoginManager.logout()
        }
        // A non-zero code does not throw here; failure gets the server message, or the fixed text
        // when that message is null.
        failure?.invoke(httpRes.msg ?: "签到失败")
      }
    }
  }

  val needFaceSignLiveData = MutableLiveData<Boolean>()
  val needSignConfirmLiveData = MutableLiveData<String>()

  /**
   * Posts true to needFaceSignLiveData when sign-in must be done again: at once when token is null
   * or empty, or when the token check fails; a successful check posts nothing.
   */
  fun checkNeedFaceSign() {
    val failedDo: () -> Unit = {
      needFaceSignLiveData.postValue(true)
    }
    if (TextUtils.isEmpty(token)) {
      failedDo.invoke()
    } else {
      viewModelScope.launchWithExceptionCatch(
        onError = {
          failedDo.invoke()
        }
      ) {
        val params = HashMap<String, Any>()
        token?.let {
          params["token"] = it
        }
        getWorkerId()?.let {
          params["workerId"] = it
        }
        val url = ApiClient.getBaseUrl(false) + "education/study/checkTokenValid"
        val res = ApiClient.apiService.get(url, emptyMap(), params) as String
        val type = object : TypeToken<HttpBaseResult<Any>>() {}.type
        val obType = object : TypeToken<Any>() {}.type
        val httpRes = ApiClient.apiGson.fromJson<HttpBaseResult<*>>(res, type)
        val httpItems = ApiClient.apiGson.toJson(httpRes.data)?.run {
          ApiClient.apiGson.fromJson<Any?>(StringReader(this), obType)
        }
        // A non-zero code, 3000 included, is thrown so that it ends in the same onError block as a
        // network failure and posts true.
        if (httpRes.code != 0) {
          if (httpRes.code == 3000) {
            LoginManager.logout()
          }
          throw ApiException(url, httpRes.code, httpRes.msg, httpItems)
        }
      }
    }
  }

  val taskCompletedLiveData = MutableLiveData<Boolean>()

  /**
   * Sets loadingLiveData but does not check it first, so it runs even while a list is loading.
   */
  fun checkTodayTask() {
    viewModelScope.launchWithExceptionCatch(
      onComplete = {
        loadingLiveData.value = false
      }) {
      loadingLiveData.value = true
      val params = HashMap<String, Any>()
      getWorkerId()?.let {
        params["workerId"] = it
      }
      val url = ApiClient.getBaseUrl(false) + "education/resource/v2/getTaskVideoCounts"
      val res = ApiClient.apiService.get(url, emptyMap(), params) as String
      val resType = object : TypeToken<HttpBaseResult<HttpListResult<VideoInfo>>>() {}.type
      val itemType = object : TypeToken<HttpListResult<VideoInfo>>() {}.type
      val httpRes = ApiClient.apiGson.fromJson<HttpBaseResult<*>>(res, resType)
      val httpItems = ApiClient.apiGson.toJson(httpRes.data)?.run {
        ApiClient.apiGson.fromJson<Any?>(StringReader(this), itemType)
      }
      if (httpRes.code == 0) {
        (httpItems as HttpListResult<*>?)?.run {
          // The completion tip is shown at most once per day
          var ok = false
          val time = PreferenceStore.getInstance().getLong("taskCompleteTips")
          // If the date string cannot be parsed, currentTime is 0, and the test below fails for
          // any stored time of 0 or more.
          val currentTime = DateUtils.parse(DateUtils.getDate())?.time ?: 0L
          // Example: with stored time T, a check where currentTime is also T gives false; with
          // total 0 and currentTime greater than T it gives true and stores the new value.
          if (total == 0 && currentTime > time) {
            ok = true
          }
          if (ok) PreferenceStore.getInstance().put("taskCompleteTips", currentTime)
          // Every successful check posts a value, false included, not only the true that is
          // limited by the stored time.
          taskCompletedLiveData.value = ok
        }
      } else {
        if (httpRes.code == 3000) {
          LoginManager.logout()
        }
        throw ApiException(url, httpRes.code, httpRes.msg, httpItems)
      }
    }
  }

  val videoInfoLiveData = MutableLiveData<VideoInfo>()

  /**
   * Marks a study task complete after checking both ids; a null or empty id calls error at once
   * and sends nothing.
   */
  fun completeStudyTask(studyId: String?, videoId: String?, error: (() -> Unit)?, success: (() -> Unit)?) {
    Logger.t("VideoViewModel").d("completeStudyTask() called with: studyId = [$studyId], videoId = [$videoId]")
    if (studyId.isNullOrEmpty()) {
      error?.invoke()
      return
    }
    if (videoId.isNullOrEmpty()) {
      error?.invoke()
      return
    }
    viewModelScope.launchWithExceptionCatch(onError = {
      error?.invoke()
    }) {
        val params = HashMap<String, Any?>()
        // The early returns above smart-cast both ids to String; a non-numeric id throws here and
        // reaches the onError block, which calls error.
        params["studyId"] = studyId.toLong()
        params["videoId"] = videoId.toLong()
        val url = ApiClient.getBaseUrl(false) + "education/study/state/setTaskComplete"
        val res = ApiClient.apiService.post(url, HashMap(), params) as String
        val type = object : TypeToken<HttpBaseResult<Any?>>() {}.type
        val httpRes = ApiClient.apiGson.fromJson<HttpBaseResult<*>>(res, type)
        // No worker id is sent, and the outcome goes only to the callbacks; a non-zero code calls
        // error directly without throwing.
        if (httpRes.code == 0) {
          success?.invoke()
        } else {
          if (httpRes.code == 3000) {
            LoginManager.logout()
          }
          error?.invoke()
        }
      }
  }

  /**
   * Unlike the other loaders, a missing projectId stops the call before the flag check, and the
   * worker id comes from the argument rather than the stored field.
   */
  fun getLevel3VideoList(projectId: String?, workerId: String?, page: Int, size: Int) {
    if (projectId.isNullOrEmpty()) {
      ToastUtils.showShort("数据异常")
      return
    }
    if (loadingLiveData.value == true) return
    viewModelScope.launchWithExceptionCatch(
      onComplete = {
        loadingLiveData.value = false
      }) {
      loadingLiveData.value = true
      val params = HashMap<String, Any>()
      params["page"] = page
      params["size"] = size
      // projectId is smart-cast to String by the early return above.
      params["projectId"] = projectId
      workerId?.let {
        params["workerId"] = it
      }
      val url = ApiClient.getBaseUrl(false) + "education/safety/listWorkerStudyVideos"
      val res = ApiClient.apiService.get(url, emptyMap(), params) as String
      val resType = object : TypeToken<HttpBaseResult<HttpListResult<VideoInfo>>>() {}.type
      val itemType = object : TypeToken<HttpListResult<VideoInfo>>() {}.type
      val httpRes = ApiClient.apiGson.fromJson<HttpBaseResult<*>>(res, resType)
      val httpItems = ApiClient.apiGson.toJson(httpRes.data)?.run {
        ApiClient.apiGson.fromJson<Any?>(StringReader(this), itemType)
      }
      if (httpRes.code == 0) {
        (httpItems as HttpListResult<VideoInfo>?)?.run {
          videoListLiveData.value = list
        }
      } else {
        if (httpRes.code == 3000) {
          LoginManager.logout()
        }
        throw ApiException(url, httpRes.code, httpRes.msg, httpItems)
      }
    }
  }
}
