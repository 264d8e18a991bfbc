/*
 * Backs the home screen by exposing LiveData that the view observes and by running backend
 * requests in viewModelScope. Most requests follow one pattern: parse the response into
 * HttpBaseResult, convert its data to a concrete type, log out on code 3000 and throw ApiException
 * on any non-zero code, then post the result. refreshAttendanceCache fetches the worker and
 * workmate snapshot, caches it on the IO dispatcher, then runs UI-side checks. cacheAttendanceData
 * flattens that snapshot into DAO rows and SpStore keys. Two periodic jobs are registered with
 * JobSchedulerManager, and onCleared cancels them.
 */
package cn.solbedor.laborxmajor.ui.main

import android.Manifest
import android.app.Application
import android.content.Context
import android.os.Build
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.solbedor.base.extension.launchWithExceptionCatch
import cn.solbedor.base.extension.withIO
import cn.solbedor.base.extension.withUI
import cn.solbedor.laborxmajor.app.AppApplication
import cn.solbedor.laborxmajor.attendance.YzwAttendanceStatus
import cn.solbedor.laborxmajor.attendance.YzwSimpleCondition
import cn.solbedor.laborxmajor.database.YzwDatabase
import cn.solbedor.laborxmajor.entity.AttendanceGroupInfo
import cn.solbedor.laborxmajor.entity.AttendanceRecord
import cn.solbedor.laborxmajor.entity.BetaInfo
import cn.solbedor.laborxmajor.entity.CheckVersion
import cn.solbedor.laborxmajor.entity.GroupMember
import cn.solbedor.laborxmajor.entity.HttpBaseResult
import cn.solbedor.laborxmajor.entity.HttpListResult
import cn.solbedor.laborxmajor.entity.LocationProjectEntity
import cn.solbedor.laborxmajor.entity.WorkInfo
import cn.solbedor.laborxmajor.entity.WorkerCacheInfo
import cn.solbedor.laborxmajor.utils.JobSchedulerManager
import cn.solbedor.laborxmajor.utils.LoginManager
import cn.solbedor.laborxmajor.ws.WebSocketManager
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.tomey.net.exception.ApiException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import unnamed.AesUtils
import unnamed.AMapServiceController
import unnamed.AppMessageRouter
import unnamed.NotificationUtil
import unnamed.ProjectInfoCache
import unnamed.ApiClient
import unnamed.AppEnvironment
import unnamed.AttendanceCalculator
import unnamed.AttendanceRecordDao
import unnamed.BaseViewModel
import unnamed.BuildConfigUtils
import unnamed.FileUtils
import unnamed.HomeModel
import unnamed.IBeaconScanner
import com.orhanobut.logger.Logger
import unnamed.SpStore
import cn.solbedor.laborxmajor.ui.main.openProjectLocation as openProjectLocationRequest
import java.io.StringReader

class HomeViewModel(application: Application, private val model: HomeModel) : BaseViewModel(application) {

    /**
     * Null until the first checkUpdateVersion call registers the version job; after that, further
     * calls run the check directly instead of scheduling again. onCleared cancels it.
     */
    private var checkUpdateJobId: String? = null
    /**
     * Holds the id returned by the latest startTodoListCheckJob; stopTodoListCheckJob and
     * onCleared cancel the job with this id.
     */
    private var todoListJobId: String? = null
    private val workerPositionSwitchLiveData = MutableLiveData<Boolean>()
    /**
     * Starts as false, so observers receive a value before anything else is posted.
     */
    private val hasAttendanceCacheLiveData = MutableLiveData(false)
    /**
     * Filled by getPositionAuthorizationStatusList with the server's list, or an empty list when
     * the server sends none.
     */
    private val locationProjectListLiveData = MutableLiveData<List<LocationProjectEntity>>()

    //（无考勤组）
    private val attendanceProjectIdLiveData = MutableLiveData<String>()
    private val locationProjectLiveData = MutableLiveData<String>()
    /**
     * Set by checkVideoVersion to true only when the education module status equals YES.
     */
    private val videoVersionLiveData = MutableLiveData<Boolean>()

    fun getModel(): HomeModel {
        return model
    }

    /**
     * Like the other getters, this returns the mutable instance itself, so callers can post to it
     * as well as observe it.
     */
    fun getWorkerPositionSwitchLiveData(): MutableLiveData<Boolean> {
        return workerPositionSwitchLiveData
    }

    fun getAttendanceProjectIdLiveData(): MutableLiveData<String> {
        return attendanceProjectIdLiveData
    }

    fun getHasAttendanceCacheLiveData(): MutableLiveData<Boolean> {
        return hasAttendanceCacheLiveData
    }

    fun getLocationProjectListLiveData(): MutableLiveData<List<LocationProjectEntity>> {
        return locationProjectListLiveData
    }

    fun getLocationProjectLiveData(): MutableLiveData<String> {
        return locationProjectLiveData
    }

    fun getVideoVersionLiveData(): MutableLiveData<Boolean> {
        return videoVersionLiveData
    }

    /**
     * Runs one call at a time per instance. It walks joinedGroupList and copies the parent group's
     * id, name and project onto each attendance group. For the group marked current, it stores the
     * group's timestamp and replaces the stored records. It merges workmates into one list per
     * worker and prepends the logged-in worker. Finally it writes members, groups and attendance
     * groups to their DAOs. When joinedGroupList is null, nothing is written, including the
     * SpStore keys.
     */
    @Synchronized
    internal fun cacheAttendanceData(workerCacheInfo: WorkerCacheInfo) {
        val attendanceRecordDao =
            YzwDatabase.get().getAttendanceRecordDao()
        // Collects every stamped attendance group from all joined groups, for the insertCache call
        // at the end.
        val groupList: MutableList<AttendanceGroupInfo> = ArrayList<AttendanceGroupInfo>()
        val allMemberList: MutableList<GroupMember> = ArrayList<GroupMember>()
        // Ids of attendance groups whose isJoined is YES. The linked set keeps first-seen order
        // and drops repeats. It becomes the self member's joinedAttendanceGroupIdList.
        val joinedAttendanceGroupIds = LinkedHashSet<String>()
        // Filled inside the attendance-group loop, so a group whose attendanceGroupList is null or
        // empty never gets its id added here.
        val joinedGroupIdList = LinkedHashSet<String>()
        // Stays empty when no attendance group is flagged current. If several are flagged, the
        // last one walked wins, because the value is overwritten on each match.
        var currentAttendanceGroupId = ""
        workerCacheInfo.joinedGroupList?.let { joinedGroups ->
            val workerDao = YzwDatabase.get().getWorkerDao()
            for (info in joinedGroups) {
                val attendanceGroupList = info.attendanceGroupList
                if (attendanceGroupList != null) {
                    for (attendanceGroupInfo in attendanceGroupList) {
                        attendanceGroupInfo.groupId = info.id
                        attendanceGroupInfo.groupName = info.name
                        attendanceGroupInfo.projectId = info.projectId
                        attendanceGroupInfo.projectName = info.projectName
                        if (attendanceGroupInfo.isCurrent == YzwSimpleCondition.YES.value) {
                            currentAttendanceGroupId = attendanceGroupInfo.id
                            // The value from AttendanceCalculator for the current group is stored
                            // under currentAttendanceGroupEndTime. The else branch below resets it
                            // to 0L.
                            val fourDayBegin =
                                AttendanceCalculator.calculateCurrentAttendanceGroupTS(
                                    attendanceGroupInfo
                                )
                            SpStore.getInstance()
                                .put("currentAttendanceGroupEndTime", fourDayBegin)
                            // Only the current group's records are stored; records attached to
                            // other attendance groups are not inserted.
                            insertCurrentRecord(
                                attendanceRecordDao,
                                attendanceGroupInfo.recordList
                            )
                        }
                        if (attendanceGroupInfo.isJoined == YzwSimpleCondition.YES.value) {
                            joinedAttendanceGroupIds.add(attendanceGroupInfo.id)
                        }
                        // The member loop sits inside the attendance-group loop. A group with two
                        // attendance groups therefore walks its members twice, and the lookup
                        // below folds the repeat into the existing entry.
                        joinedGroupIdList.add(info.id)
                        val groupMemberList = info.groupMemberList
                        groupMemberList?.let {
                            for (groupMember in it) {
                                // Builds a WorkInfo from the member's own fields only, blanking
                                // the rest, so each workmate also gets a worker row.
                                val workInfo = WorkInfo(
                                    id = groupMember.workerId,
                                    addressDetail = null, age = null, authAuditStatus = null, backIdCardImageUrl = null,
                                    birthday = null, city = null, county = null, frontIdCardImageUrl = null, headImg = null,
                                    idCard = groupMember.idCard, imageUrl = groupMember.imageUrl,
                                    mobileNumber = groupMember.mobileNumber,
                                    name = groupMember.workerName ?: "",
                                    nationality = null, phoneStatus = "", place = null, province = null, qrCodeUrl = "",
                                    sex = null, userId = null, userName = "", verbStatus = groupMember.verbStatus ?: "",
                                    workerCode = groupMember.workerCode ?: "", isUploadIdCard = "", wxUnionId = null
                                )
                                workerDao.insertWorker(workInfo)
                                // An earlier entry for the same worker is reused: this group's id
                                // is added to it. Attendance group ids are merged only when both
                                // the stored and the incoming lists are non-null.
                                val first1 = allMemberList.firstOrNull { it.workerId == groupMember.workerId }
                                if (first1 != null) {
                                    // Throws if the first-seen member arrived without a
                                    // joinedGroupIdList.
                                    first1.joinedGroupIdList!!.add(info.id)
                                    if (first1.joinedAttendanceGroupIdList != null && groupMember.joinedAttendanceGroupIdList != null) {
                                        first1.joinedAttendanceGroupIdList!!
                                            .addAll(groupMember.joinedAttendanceGroupIdList!!)
                                    }
                                } else {
                                    // On first sighting, the server's member object itself is
                                    // stored after its group list is extended. This call throws
                                    // too if that list is null.
                                    groupMember.joinedGroupIdList!!.add(info.id)
                                    allMemberList.add(groupMember)
                                }
                            }
                        }
                        groupList.add(attendanceGroupInfo)
                    }
                }
            }
            // Runs after the loop, so the saved id is the last current group seen.
            if (currentAttendanceGroupId.isNotEmpty()) {
                SpStore.getInstance()
                    .put("currentAttendanceGroupId", currentAttendanceGroupId)
            } else {
                //如果还有没回传的数据，不能清空。
                val allUploadRecords =
                    attendanceRecordDao.getAttendanceUnUploadRecordList().filter { it.currentWorkerId == LoginManager.workerId }
                // Only un-uploaded records of the logged-in worker count here. Another worker's
                // pending rows do not stop both keys from being reset to 0L and the empty string.
                if (allUploadRecords.isEmpty()) {
                    SpStore.getInstance().put("currentAttendanceGroupEndTime", 0L)
                    SpStore.getInstance().put("currentAttendanceGroupId", "")
                }
            }
            // The logged-in worker is stored and its images are fetched. It joins the member list
            // only when it has an imageUrl. Index 0 puts it first, with isSelf set and the id sets
            // gathered above.
            workerCacheInfo.worker?.let {
                workerDao.insertWorker(it)
                cacheHeadImg(it)
                if (!it.imageUrl.isNullOrEmpty()) {
                    val groupMember = GroupMember(
                        workerId = it.id,
                        workerName = it.name,
                        workerCode = it.workerCode,
                        imageUrl = it.imageUrl,
                        mobileNumber = it.mobileNumber,
                        verbStatus = it.verbStatus,
                        idCard = it.idCard,
                    )
                    groupMember.isSelf = true
                    groupMember.joinedAttendanceGroupIdList = joinedAttendanceGroupIds
                    groupMember.joinedGroupIdList = joinedGroupIdList
                    allMemberList.add(0, groupMember)
                }
            }
            val groupMemberDao = YzwDatabase.get().getGroupMemberDao()
            val groupDao = YzwDatabase.get().getGroupInfoDao()
            val groupsDao = YzwDatabase.get().getAttendanceGroupDao()
            // Runs once after all loops. Members go in first, then joinedGroups as received, then
            // the attendance groups stamped with their parent fields.
            groupMemberDao.insertCacheList(allMemberList)
            groupDao.insertCache(joinedGroups)
            groupsDao.insertCache(groupList)
        }
    }

    /**
     * Downloads the worker image and then the head image, ignoring both callbacks. An empty
     * imageUrl returns early, so headImg is skipped as well even when it is present.
     */
    private fun cacheHeadImg(worker: WorkInfo) {
        Logger.t("HomeViewModel")
            .d("cacheHeadImg: ")
        if (worker.imageUrl.isNullOrEmpty()) {
            return
        }
        FileUtils.downloadFile(worker.imageUrl) { }
        if (worker.headImg.isNullOrEmpty()) {
            return
        }
        FileUtils.downloadFile(worker.headImg!!) { }
    }

    /**
     * Posts the project id of the first joined group that holds a current attendance group, or the
     * literal none_attendance_group_id when none does. It sets value directly, so it must run on
     * the main thread.
     */
    internal fun checkAttendanceGroupId(workerCacheInfo: WorkerCacheInfo) {
        var isExist = false
        workerCacheInfo.joinedGroupList?.let {
            for (info in it) {
                val attendanceGroupList = info.attendanceGroupList
                if (attendanceGroupList != null) {
                    for (info1 in attendanceGroupList) {
                        if (info1.isCurrent == YzwSimpleCondition.YES.value) {
                            attendanceProjectIdLiveData.value = info.projectId
                            isExist = true
                            break
                        }
                    }
                }
                // The inner break leaves only the attendance-group loop; this check ends the outer
                // walk too.
                if (isExist) break
            }
        }
        if (!isExist) {
            attendanceProjectIdLiveData.value =
                "none_attendance_group_id"
        }
    }

    /**
     * If a connection is already in progress, it sends a location message with argument 2 and
     * returns instead of reconnecting.
     */
    private fun connectWS() {
        Logger.t("HomeViewModel").d("connectWS() called :")
        if (WebSocketManager.isConnecting()) {
            WebSocketManager.sendLocation(2)
            return
        }
        // A configured serverSocketUrl takes precedence. Otherwise the environment type code picks
        // the base, with any unknown code falling to the last branch. The decrypted session id is
        // appended to whichever base is used.
        val url = (AppEnvironment.serverSocketUrl ?: when (AppEnvironment.getEnviType()) {
            "1" -> "wss://qa.app-host.example/customer-app-api/websocket/"
            "2" -> "wss://stg.app-host.example/customer-app-api/websocket/"
            "3" -> "wss://uat.app-host.example/customer-app-api/websocket/"
            "4" -> "wss://qa1.app-host.example/customer-app-api/websocket/"
            else -> "wss://app-host.example/customer-app-api/websocket/"
        }) + LoginManager.decryptSessionId
        WebSocketManager.connect(url)
    }

    /**
     * deleteUploadedList runs before the empty check, so uploaded rows are deleted even when the
     * server sent no records. The records left are stamped with the logged-in worker as both
     * workerId and currentWorkerId and marked uploaded.
     */
    private fun insertCurrentRecord(
        attendanceRecordDao: AttendanceRecordDao,
        recordList: List<AttendanceRecord>?,
    ) {
        attendanceRecordDao.deleteUploadedList()
        if (recordList.isNullOrEmpty()) return
        val workerId = LoginManager.workerId
        // Drops records whose status is LACK. map changes the same objects it receives and returns
        // them unchanged in identity.
        val recordList1 = recordList.filter {
            it.status != YzwAttendanceStatus.LACK.value
        }.map {
            it.workerId = workerId
            it.currentWorkerId = workerId
            it.isUploaded = true
            return@map it
        }
        attendanceRecordDao.insertRecordList(recordList1)
    }

    /**
     * execute() blocks, which is why readPagesConfig calls this inside withIO. The host comes from
     * SP_TEST_URL. A status in 200..399 yields the body text; any other status yields an empty
     * string, which the caller ignores. Network errors from execute propagate to the caller.
     */
    internal suspend fun internalReadPagesConfig(): String {
        val baseUrl = SpStore.getInstance().getString("SP_TEST_URL")
        var configVue = ""
        val okHttpClient = OkHttpClient()
        val pageConfig = "http://${baseUrl}/pages.config.json"
        val request: Request = Request.Builder().url(pageConfig).build()
        val response: Response = okHttpClient.newCall(request).execute()
        if (response.code in 200..399) {
            val responseBody = response.body
            configVue = responseBody?.string() ?: ""
        }
        response.close()
        return configVue
    }

    /**
     * The body is a comma-separated list of message types. Example: with "a,b" where one entry is
     * the training task type and the training float window is already shown, routing is skipped,
     * hasProcessed becomes false, and both notifications stay.
     */
    private fun processSysFloatMessage(
        body: String,
        ids: String,
    ) {
        Logger.t("HomeViewModel")
            .d("noProcessingSysFloatMessage() called with: ids = [$ids]")
        viewModelScope.launchWithExceptionCatch {
            withIO {
                var hasProcessed = true
                val set = body.split(",").toSet()
                if (set.contains(AppMessageRouter.TYPE_TRAINING_TASK)) {
                    hasProcessed = (!ProjectInfoCache.isTrainingFloatWindowShown)
                }
                if (hasProcessed) {
                    // route runs on the UI thread, and its Boolean decides whether the
                    // notifications are cancelled.
                    withUI {
                        hasProcessed =
                            AppMessageRouter.route(AppApplication.instance, body)
                    }
                }
                if (!hasProcessed) {
                    return@withIO
                }
                NotificationUtil.cancelNotification(ids)
                NotificationUtil.cancelNotification(AppMessageRouter.NOTIFICATION_ID)
            }
        }
    }

    // Drops a member when the last compared cached member has the same worker id and no cached
    // entry of that worker has a different image; a cached entry with a different image replaces it.
    private fun removeDuplicateMember(
        allMemberList: List<GroupMember>?,
        newMemberList: List<GroupMember>,
    ): List<GroupMember> {
        if (allMemberList.isNullOrEmpty()) {
            return newMemberList
        } else {
            // Worked example: cached [A with image u1], new [A with u1, B] gives [B]. New [A with
            // u2] gives [cached A with u1]. With cached [A with u1, C], new [A with u1] is kept,
            // because the last member compared is C.
            return newMemberList.mapNotNull { newMember ->
                var sameWorker = false
                val changedMember = allMemberList.firstOrNull { allMember ->
                    sameWorker = allMember.workerId == newMember.workerId
                    sameWorker && allMember.imageUrl != newMember.imageUrl
                }
                if (sameWorker && changedMember == null) {
                    null
                } else {
                    changedMember ?: newMember
                }
            }
        }
    }

    /**
     * Does nothing when logged out. hasOfflineProjectEnable is read on IO; only when it is true is
     * location collection started on the UI thread, with this ViewModel, an identity mapper, a
     * logging callback and true.
     */
    fun activeEngine() {
        Logger.t("HomeViewModel")
            .d("activeEngine: ")
        if (!LoginManager.isLogin) {
            Logger.t("HomeViewModel")
                .d("activeEngine: 未登录")
            return
        }
        viewModelScope.launchWithExceptionCatch {
            val hasOfflineProject = withIO {
                ProjectInfoCache.hasOfflineProjectEnable()
            }
            if (hasOfflineProject) {
                withUI {
                    AMapServiceController.startCollectLocation(
                        this@HomeViewModel,
                        { it },
                        {
                            Logger.t("HomeViewModel")
                                .d("活跃定位数据: $it")
                        },
                        true,
                    )
                }
            }
        }
    }

    /**
     * Opens the socket only when the data is a JSON object whose flag is true. The parse pattern
     * here repeats in the later requests. data is first read as Any, written back to JSON, then
     * read with the target TypeToken to get a concrete type. When data is absent, Gson writes the
     * text null, which reads back as null.
     */
    fun checkConnectSocket() {
        Logger.t("HomeViewModel").d("checkConnectSocket: ")
        viewModelScope.launchWithExceptionCatch {
            val url = ApiClient.getBaseUrl(false) + "sys/checkConnectSocket"
            val responseJson = ApiClient.apiService.get(url, emptyMap(), emptyMap())
            val baseType = object : TypeToken<HttpBaseResult<Any>>() {}.type
            val dataType = object : TypeToken<Any>() {}.type
            val baseResult = ApiClient.apiGson.fromJson<HttpBaseResult<Any>>(responseJson, baseType)
            val dataJson = ApiClient.apiGson.toJson(baseResult.data)
            val data: Any? =
                if (dataJson == null) null else ApiClient.apiGson.fromJson<Any>(StringReader(dataJson), dataType)
            if (baseResult.code != 0) {
                // Code 3000 logs out before the exception is thrown. Every non-zero code throws,
                // carrying the url, code, message and parsed data.
                if (baseResult.code == 3000) {
                    LoginManager.logout()
                }
                throw ApiException(url, baseResult.code, baseResult.msg, data)
            }
            // Gson reads a JSON object typed as Any into a LinkedTreeMap. A missing or non-Boolean
            // flag counts as false.
            val map = data as? LinkedTreeMap<*, *>
            if (map != null) {
                if ((map["flag"] as? Boolean) ?: false) {
                    connectWS()
                }
            }
        }
    }

    /**
     * authorized is true only when GPS is on and fine location is granted. Below Android 10 (Q)
     * there is no separate background location permission, so it is treated as granted. The
     * response is checked only for its code.
     */
    fun updateWorkerLocationAuthorized() {
        Logger.t("HomeViewModel").d("updateWorkerLocationAuthorized: ")
        viewModelScope.launchWithExceptionCatch {
            val locationGrant = IBeaconScanner.getInstance().checkGPSIsOpen()
            val permission = PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
            val permissionBg =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    PermissionUtils.isGranted(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                } else {
                    true
                }
            val map = mapOf(
                "authorized" to (locationGrant && permission),
                "updateStatus" to getLocationPermissionStatus(permission, permissionBg),
            )
            val url = ApiClient.getBaseUrl(false) + "project/location/updateWorkerLocationAuthorized"
            val json = ApiClient.apiGson.toJson(map)
            val requestBody = RequestBody.create("application/json;charset=UTF-8".toMediaTypeOrNull(), json)
            val responseJson = ApiClient.apiService.postJson(url, emptyMap(), requestBody)
            val baseType = object : TypeToken<HttpBaseResult<Any>>() {}.type
            val dataType = object : TypeToken<Any>() {}.type
            val baseResult = ApiClient.apiGson.fromJson<HttpBaseResult<Any>>(responseJson, baseType)
            val dataJson = ApiClient.apiGson.toJson(baseResult.data)
            val data: Any? =
                if (dataJson == null) null else ApiClient.apiGson.fromJson<Any>(StringReader(dataJson), dataType)
            if (baseResult.code != 0) {
                if (baseResult.code == 3000) {
                    LoginManager.logout()
                }
                throw ApiException(url, baseResult.code, baseResult.msg, data)
            }
        }
    }

    /**
     * Example: fine and background granted gives 01, fine only gives 02, and no fine permission
     * gives 00 whatever the background value is.
     */
    private fun getLocationPermissionStatus(permission: Boolean, permissionBg: Boolean): String {
        if (permission && permissionBg) {
            return "01"
        } else if (permission && !permissionBg) {
            return "02"
        }
        return "00"
    }

    fun checkUpdateVersion(context: Context) {
        // The block discards the CheckVersion result.
        val block = {
            checkUpdateVersionCallback { }
        }
        // The first call only hands the block to the scheduler with the period given; later calls
        // run it at once.
        if (checkUpdateJobId == null) {
            checkUpdateJobId = JobSchedulerManager.startJob(
                "check_version_job",
                3600000L
            ) {
                block.invoke()
            }
        } else {
            block.invoke()
        }
    }

    /**
     * Forwards the model's CheckVersion result to the callback.
     */
    fun checkUpdateVersionCallback(callback: (data: CheckVersion) -> Unit) {
        viewModelScope.launchWithExceptionCatch {
            model.checkUpdateVersion {
                callback.invoke(it)
            }
        }
    }

    /**
     * The import alias is needed: inside the class, an unqualified openProjectLocation would
     * resolve to this member and call itself.
     */
    fun openProjectLocation(projectId: String) {
        Logger.t("HomeViewModel").d("openProjectLocation() called with: projectId = [$projectId]")
        viewModelScope.launchWithExceptionCatch {
            openProjectLocationRequest(projectId)
        }
    }

    fun getServiceOpenStatus() {
        viewModelScope.launchWithExceptionCatch {
            model.getServiceOpenStatus {
                if (it == YzwSimpleCondition.YES.value) {
                    startTodoListCheckJob()
                } else {
                    stopTodoListCheckJob()
                }
            }
        }
    }

    fun getPositionAuthorizationStatusList() {
        Logger.t("HomeViewModel").d("getPositionAuthorizationStatusList: ")
        viewModelScope.launchWithExceptionCatch {
            val url = ApiClient.getBaseUrl(false) + "project/location/listPositionAuthorizationStatus"
            val responseJson = ApiClient.apiService.get(url, emptyMap(), emptyMap())
            val baseType = object : TypeToken<HttpBaseResult<Any>>() {}.type
            // The list endpoint's data is read as HttpListResult, so the posted value is its list
            // field.
            val dataType = object : TypeToken<HttpListResult<LocationProjectEntity>>() {}.type
            val baseResult = ApiClient.apiGson.fromJson<HttpBaseResult<Any>>(responseJson, baseType)
            val dataJson = ApiClient.apiGson.toJson(baseResult.data)
            val data: HttpListResult<LocationProjectEntity>? =
                if (dataJson == null) null else ApiClient.apiGson.fromJson(StringReader(dataJson), dataType)
            if (baseResult.code != 0) {
                if (baseResult.code == 3000) {
                    LoginManager.logout()
                }
                throw ApiException(url, baseResult.code, baseResult.msg, data)
            }
            // Only a non-null result is posted; a null list is posted as an empty one.
            if (data != null) {
                locationProjectListLiveData.value = data.list ?: emptyList()
            }
        }
    }

    /**
     * Null data leaves the previous LiveData value unchanged.
     */
    fun checkVideoVersion() {
        viewModelScope.launchWithExceptionCatch {
            val url = ApiClient.getBaseUrl(false) + "sys/getModuleBetaInfo"
            val responseJson = ApiClient.apiService.get(url, emptyMap(), emptyMap())
            val baseType = object : TypeToken<HttpBaseResult<Any>>() {}.type
            val dataType = object : TypeToken<BetaInfo>() {}.type
            val baseResult = ApiClient.apiGson.fromJson<HttpBaseResult<Any>>(responseJson, baseType)
            val dataJson = ApiClient.apiGson.toJson(baseResult.data)
            val data: BetaInfo? =
                if (dataJson == null) null else ApiClient.apiGson.fromJson(StringReader(dataJson), dataType)
            if (baseResult.code != 0) {
                if (baseResult.code == 3000) {
                    LoginManager.logout()
                }
                throw ApiException(url, baseResult.code, baseResult.msg, data)
            }
            if (data != null) {
                videoVersionLiveData.value = (data.educationModuleStatus == YzwSimpleCondition.YES.value)
            }
        }
    }

    /**
     * Runs only when the network type is neither none nor unknown. Offline it returns silently,
     * with no toast even when isNotice is true. Caching finishes on IO before the UI checks and
     * the toast run.
     */
    fun refreshAttendanceCache(isNotice: Boolean = false) {
        if (NetworkUtils.getNetworkType() != NetworkUtils.NetworkType.NETWORK_NO
            && NetworkUtils.getNetworkType() != NetworkUtils.NetworkType.NETWORK_UNKNOWN
        ) {
            val currentTS = System.currentTimeMillis()
            // onError logs the milliseconds between starting the request and the failure.
            viewModelScope.launchWithExceptionCatch(onError = {
                    Logger.t("HomeViewModel")
                        .d("refreshAttendanceCache failed after ${System.currentTimeMillis() - currentTS}ms")
                },
            ) {
                val url = ApiClient.getBaseUrl(false) + "v2/worker/getCurrentWorkerAndWorkmateCache"
                val responseJson = ApiClient.apiService.get(url, emptyMap(), emptyMap())
                val baseType = object : TypeToken<HttpBaseResult<Any>>() {}.type
                val dataType = object : TypeToken<WorkerCacheInfo>() {}.type
                val baseResult = ApiClient.apiGson.fromJson<HttpBaseResult<Any>>(responseJson, baseType)
                val dataJson = ApiClient.apiGson.toJson(baseResult.data)
                val data: WorkerCacheInfo? =
                    if (dataJson == null) null else ApiClient.apiGson.fromJson(StringReader(dataJson), dataType)
                if (baseResult.code != 0) {
                    if (baseResult.code == 3000) {
                        LoginManager.logout()
                    }
                    throw ApiException(url, baseResult.code, baseResult.msg, data)
                }
                // Null data ends the coroutine with nothing cached and no UI update.
                val info = data ?: return@launchWithExceptionCatch
                withIO {
                    cacheAttendanceAndFlag(info)
                }
                withUI {
                    checkAttendanceGroupIfNeeded(isNotice, info)
                    if (isNotice) {
                        ToastUtils.showShort("数据缓存完成")
                    }
                }
            }
        }
    }

    /**
     * Active only in debug builds when VUE_TYPE is VUE_LAN; the default VUE_NORMAL leaves it off.
     * An empty result keeps the existing pagesConfigJson.
     */
    fun readPagesConfig() {
        val useLocalDebugWeb = SpStore.getInstance()
            .getString("VUE_TYPE", "VUE_NORMAL") == "VUE_LAN"
        if (BuildConfigUtils.isDebugBuild() && useLocalDebugWeb) {
            viewModelScope.launchWithExceptionCatch {
                val result = withIO { internalReadPagesConfig() }
                Logger.t("HomeViewModel").d("readConfig", "readPagesConfig: result=$result")
                if (result.isNotEmpty()) {
                    AppApplication.instance.pagesConfigJson = result
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        checkUpdateJobId?.let {
            JobSchedulerManager.cancelJob(it)
        }
        stopTodoListCheckJob()
    }

    /**
     * Each tick launches a new coroutine in viewModelScope to run checkTodoList, so ticks stop
     * running work once that scope is cancelled.
     */
    fun startTodoListCheckJob() {
        Logger.t("HomeViewModel").d("startTodoListCheckJob: ")
        todoListJobId = (JobSchedulerManager.startJob(
            "todo_list_job",
            60000L
        ) {
            viewModelScope.launchWithExceptionCatch {
                checkTodoList()
            }
        })
    }

    /**
     * The id is kept after cancelling, so a later stop cancels the same id again.
     */
    fun stopTodoListCheckJob() {
        Logger.t("HomeViewModel").d("stopTodoListCheckJob: ")
        todoListJobId?.let {
            JobSchedulerManager.cancelJob(it)
        }
    }


    companion object
}
