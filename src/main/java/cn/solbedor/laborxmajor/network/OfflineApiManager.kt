/*
 * Serves attendance requests from the web view bridge by launching each piece of work as a
 * coroutine in AppCoroutineScope.scope and answering through the supplied JsCallback. Each public
 * entry point pairs a job function with an error handler given to launchWithExceptionCatch, so a
 * thrown exception goes to that handler instead of escaping. Every launched job except the one
 * from isOfflineReady is recorded through addJob in a shared list, which clearJobs uses to cancel
 * work still running. Offline availability comes from the "hasCacheOfflineData" preference flag,
 * and the shared gson serializes group info with a custom Date adapter.
 */
package cn.solbedor.laborxmajor.network

import cn.solbedor.base.extension.launchWithExceptionCatch
import cn.solbedor.base.extension.withIO
import cn.solbedor.base.extension.withUI
import cn.solbedor.laborxmajor.attendance.YzwSimpleCondition
import cn.solbedor.laborxmajor.database.YzwDatabase
import cn.solbedor.laborxmajor.entity.AttendanceGroupInfo
import cn.solbedor.laborxmajor.entity.AttendanceRecord
import cn.solbedor.laborxmajor.entity.AttendanceRequest
import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlinx.coroutines.Job
import unnamed.AppCoroutineScope
import unnamed.DateEpochSerializer
import unnamed.JsParams
import unnamed.PreferenceStore
import java.util.Date

object OfflineApiManager {

    /**
     * Finished jobs are dropped as new ones are added; clearJobs cancels the ones still active
     * and then empties the list.
     */
    private val jobs = ArrayList<Job>()

    /**
     * Returns the object itself, so callers going through instance share the same jobs list as
     * direct callers.
     */
    val instance: OfflineApiManager get() = this

    /**
     * Jobs launched after this call are tracked again; the isOfflineReady coroutine is never in
     * the list, so it keeps running.
     */
    fun clearJobs() {
        jobs.forEach {
            if (it.isActive) {
                it.cancel()
            }
        }
        jobs.clear()
    }

    /**
     * Synchronized on this object, so two concurrent adds cannot interleave the prune and the
     * append. Pruning on every add stops finished jobs from piling up: with three completed jobs
     * and one running, one entry remains before the new job is appended.
     */
    @Synchronized
    private fun addJob(job: Job) {
        jobs.removeAll { it.isCompleted }
        jobs.add(job)
    }

    /**
     * getAttendanceInterceptStatusInfo reads this flag before it touches the local database.
     */
    internal fun checkIsOfflineReady(): Boolean {
        return PreferenceStore.getInstance().getBoolean("hasCacheOfflineData")
    }

    //带离线功能的方法
    fun updateAttendance(request: AttendanceRecord, callback: WebViewBridge.JsCallback) {
        // The job is launched before it is registered, so it may already be complete when addJob
        // runs; a later add then drops it.
        val job = AppCoroutineScope.scope.launchWithExceptionCatch(onError = UpdateAttendanceFailureHandler(callback)) {
            updateAttendanceJob(callback, request)
        }
        addJob(job)
    }

    //带离线功能的方法
    fun workAttendance(request: AttendanceRequest, callback: WebViewBridge.JsCallback) {
        val job = AppCoroutineScope.scope.launchWithExceptionCatch(onError = WorkAttendanceFailure(callback)) {
            workAttendanceJob(callback, request)
        }
        addJob(job)
    }

    //考勤组信息
    fun getAttendanceGroupStatus(
        attendanceGroupId: String,
        callback: WebViewBridge.JsCallback
    ) {
        // A null info answers with the failed response, and the return leaves only this lambda.
        internalGetAttendanceGroupStatus(attendanceGroupId) { info ->
            if (info == null) {
                callback.callback(JsResponse.getFailedResponse())
                return@internalGetAttendanceGroupStatus
            }
            // The info is serialized with the shared gson, then its middleRest property is
            // overwritten with a boolean: true only when the stored value equals
            // YzwSimpleCondition.YES.value, false for any other value. The payload is sent as a
            // JSON string, not a map.
            callback.callback(JsResponse("success", gson.toJsonTree(info).asJsonObject.also {
                it.addProperty("middleRest", info.middleRest == YzwSimpleCondition.YES.value)
            }.toString()))
        }
    }

    /**
     * The error handler gets the same onResult, so both the job and its failure path report
     * through the caller's lambda.
     */
    internal fun internalGetAttendanceGroupStatus(
        groupId: String,
        onResult: (AttendanceGroupInfo?) -> Unit
    ) {
        val job = AppCoroutineScope.scope.launchWithExceptionCatch(onError = AttendanceGroupStatusErrorHandler(onResult)) {
            internalGetAttendanceGroupStatusJob(onResult, groupId)
        }
        addJob(job)
    }


    fun listUsableFence(
        groupId:String,
        callback: WebViewBridge.JsCallback
    ) {
        val job =
            AppCoroutineScope.scope.launchWithExceptionCatch(onError = ListUsableFenceFailureHandler(callback)) {
                listUsableFenceJob(callback, groupId)
            }
        addJob(job)
    }

    //带离线功能的方法
    fun listUsableBeacon(groupId:String, callback: WebViewBridge.JsCallback) {
        val job =
            AppCoroutineScope.scope.launchWithExceptionCatch(onError = ListUsableBeaconErrorHandler(callback)) {
                listUsableBeaconJob(callback, groupId)
            }
        addJob(job)
    }

    //判断是否在可打卡范围内
    fun isInGeoFenceAttendancePosition(
        params: String,
        callback: WebViewBridge.JsCallback
    ) {
        // All three values are read before validation, but only groupId is checked; a missing or
        // empty one fails at once, without launching a job.
        val jsParams = JsParams(params)
        val groupId = jsParams.key("groupId").stringValue()
        val longitude = jsParams.key("longitude").doubleValue()
        val latitude = jsParams.key("latitude").doubleValue()
        if (groupId.isNullOrEmpty()) {
            callback.callback(JsResponse.getFailedResponse())
            return
        }

        val job = AppCoroutineScope.scope.launchWithExceptionCatch(onError = IsInGeoFenceErrorHandler(callback)) {
            isInGeoFenceAttendancePositionJob(callback, groupId, longitude, latitude)
        }
        addJob(job)
    }

    /**
     * 判断离线资源包是否就绪
     */
    fun isOfflineReady(isSelf: Boolean, callback: WebViewBridge.JsCallback) {
        // Reports whether the cached offline data flag is set (and, for the worker's own punch,
        // whether the own face photo is registered).
        AppCoroutineScope.scope.launchWithExceptionCatch(onError = OfflineReadyErrorHandler(callback)) {
            // Not passed to addJob, so clearJobs cannot cancel this coroutine.
            offlineReadyJob(isSelf, callback)
        }
    }

    fun getAttendanceServiceStatus(groupId: String, callback: WebViewBridge.JsCallback) {
        val job = AppCoroutineScope.scope.launchWithExceptionCatch(onError = AttendanceServiceStatusFailureHandler(callback)) {
            getAttendanceServiceStatusJob(callback, groupId)
        }
        addJob(job)
    }

    fun getCurrentAttendanceGroup(callback: WebViewBridge.JsCallback) {
        val job = AppCoroutineScope.scope.launchWithExceptionCatch(onError = CurrentAttendanceGroupFailureHandler(callback)) {
            getCurrentAttendanceGroupJob(callback)
        }
        addJob(job)
    }

    fun getJoinedAttendanceGroups(callback: WebViewBridge.JsCallback) {
        // The handler lambda receives the thrown exception as it and forwards it together with the
        // callback.
        val job = AppCoroutineScope.scope.launchWithExceptionCatch(onError = {
            onGetJoinedAttendanceGroupsFailed(callback, it)
        }) {
            joinedAttendanceGroupsJob(callback)
        }
        addJob(job)
    }

    fun getGroupDetailInfo(groupId: String, callback: WebViewBridge.JsCallback) {
        val job =
            AppCoroutineScope.scope.launchWithExceptionCatch(onError = {
                onGetGroupDetailInfoFailed(callback, it)
            }) {
                getGroupDetailInfoJob(callback, groupId)
            }
        addJob(job)
    }

    fun getUserInfo(callback: WebViewBridge.JsCallback) {
        val job = AppCoroutineScope.scope.launchWithExceptionCatch(onError = userInfoFailedHandler(callback)) {
            userInfoJob(callback)
        }
        addJob(job)
    }

    fun getAttendanceRecord(recordId: String, callback: WebViewBridge.JsCallback) {
        val job = AppCoroutineScope.scope.launchWithExceptionCatch(onError = {
            callback.callback(JsResponse.getFailedResponse())
        }) {
            // The record (with its worker) comes as a JSON string, parsed into a map before being
            // sent; a missing record or worker yields a failed response.
            getAttendanceRecordJob(callback, recordId)
        }
        addJob(job)
    }

    fun getAttendanceInterceptStatusInfo(projectId: String, callback: WebViewBridge.JsCallback) {
        val job = AppCoroutineScope.scope.launchWithExceptionCatch(onError = {
            callback.callback(JsResponse.getFailedResponse())
        }) {
            // When the offline flag is off, the failure answer is sent without querying the
            // database.
            if (checkIsOfflineReady()) {
                // The database read happens inside withIO, and the answer is sent inside withUI.
                val group = withIO {
                    YzwDatabase.get().groupInfoDao.getGroupInfoByProjectId(projectId)
                }
                withUI {
                    // A project with no stored group still answers success, with idCardIntercept
                    // and phoneIntercept both null.
                    callback.callback(
                        JsResponse(
                            "success", mapOf(
                                "idCardIntercept" to group?.idCardIntercept,
                                "phoneIntercept" to group?.phoneIntercept
                            )
                        )
                    )
                }
            } else {
                callback.callback(JsResponse.getFailedResponse())
            }
        }
        addJob(job)
    }

    fun getCurrentGroupMemberList(callback: WebViewBridge.JsCallback) {
        val job =
            AppCoroutineScope.scope.launchWithExceptionCatch(onError = {
                onGetCurrentGroupMemberListFailed(callback, it)
            }) {
                getCurrentGroupMemberListJob(callback)
            }
        addJob(job)
    }

    fun getWorkerJoinedList(groupId: String, workerId: String, callback: WebViewBridge.JsCallback) {
        val job =
            AppCoroutineScope.scope.launchWithExceptionCatch(onError = workerJoinedListFailedHandler(callback)) {
                workerJoinedListJob(callback, groupId, workerId)
            }
        addJob(job)
    }

    /**
     * Although declared last, it is initialized with the object itself, before any method can use
     * it; every Date goes through DateEpochSerializer instead of Gson's default Date handling.
     */
    internal val gson: Gson = GsonBuilder().also {
        it.registerTypeAdapter(Date::class.java, DateEpochSerializer())
    }.create()
}
