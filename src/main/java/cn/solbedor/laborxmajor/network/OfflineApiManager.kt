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
import unnamed.JsonUtil
import unnamed.PreferenceStore
import java.util.Date

/**
 * Each public entry point answers its WebViewBridge.JsCallback from a coroutine on
 * AppCoroutineScope.scope, with either a "success" JsResponse or JsResponse.getFailedResponse().
 */
object OfflineApiManager {

    /**
     * Jobs stay in this list after they finish or are cancelled; clearJobs only acts on the ones
     * still active.
     */
    private val jobs = ArrayList<Job>()

    /**
     * Cancels every tracked request that is still running, such as when the page that issued them
     * goes away.
     */
    fun clearJobs() {
        jobs.forEach {
            if (it.isActive) {
                it.cancel()
            }
        }
    }

    private fun checkIsOfflineReady(): Boolean {
        return PreferenceStore.getInstance().getBoolean("hasCacheOfflineData")
    }

    //带离线功能的方法
    fun updateAttendance(request: AttendanceRecord, callback: WebViewBridge.JsCallback) {
        // Any exception from the attendance call is turned into a failed response, so the JS side
        // still gets an answer.
        val job = AppCoroutineScope.scope.launchWithExceptionCatch(onError = {
            callback.callback(JsResponse.getFailedResponse())
        }) {
            // Location and beacon data are optional; a missing geoLocationVO or beaconTokenDTO is
            // passed on as null.
            handleAttendanceRecordResult(
                YzwAttendanceImpl.updateAttendance(
                    request.geoLocationVO?.transferToResultBean(),
                    request.beaconTokenDTO?.transferToResultBean(),
                    request
                ), callback
            )
        }
        jobs.add(job)
    }

    //带离线功能的方法
    fun workAttendance(request: AttendanceRequest, callback: WebViewBridge.JsCallback) {
        val job = AppCoroutineScope.scope.launchWithExceptionCatch(onError = {
            callback.callback(JsResponse.getFailedResponse())
        }) {
            handleAttendanceRecordResult(
                YzwAttendanceImpl.workAttendance(
                    request.geoLocationVO?.transferToResultBean(),
                    request.beaconTokenDTO?.transferToResultBean(),
                    request
                ), callback
            )
        }
        jobs.add(job)
    }

    //考勤组信息
    fun getAttendanceGroupStatus(
        attendanceGroupId: String,
        callback: WebViewBridge.JsCallback
    ) {
        internalGetAttendanceGroupStatus(attendanceGroupId) { info ->
            if (info == null) {
                callback.callback(JsResponse.getFailedResponse())
                return@internalGetAttendanceGroupStatus
            }
            // addProperty replaces the serialized middleRest with a boolean. It is true only when
            // the value equals YzwSimpleCondition.YES.value, and any other value, including null,
            // gives false.
            callback.callback(JsResponse("success", gson.toJsonTree(info).asJsonObject.also {
                it.addProperty("middleRest", info.middleRest == YzwSimpleCondition.YES.value)
            }.toString()))
        }
    }

    /**
     * onResult receives null both when the lookup throws and when it finds nothing, so callers
     * cannot tell the two apart.
     */
    private fun internalGetAttendanceGroupStatus(
        groupId: String,
        onResult: (AttendanceGroupInfo?) -> Unit
    ) {
        val job = AppCoroutineScope.scope.launchWithExceptionCatch(onError = {
            onResult(null)
        }) {
            // The lookup runs on the IO dispatcher and the result is delivered on the UI thread,
            // the same pattern the later methods follow.
            val info = withIO {
                YzwAttendanceImpl.getAttendanceGroupStatus(groupId)
            }
            withUI {
                onResult(info)
            }
        }
        jobs.add(job)
    }


    fun listUsableFence(
        groupId:String,
        callback: WebViewBridge.JsCallback
    ) {
        val job =
            AppCoroutineScope.scope.launchWithExceptionCatch(onError = {
                callback.callback(JsResponse.getFailedResponse())
            }) {
                handleGeoForResultList(YzwAttendanceImpl.listUsableFence(groupId), callback)
            }
        jobs.add(job)
    }

    //带离线功能的方法
    fun listUsableBeacon(groupId:String, callback: WebViewBridge.JsCallback) {
        val job =
            AppCoroutineScope.scope.launchWithExceptionCatch(onError = {
                callback.callback(JsResponse.getFailedResponse())
            }) {
                handleBeaconForResultList(YzwAttendanceImpl.listUsableBeacon(groupId), callback)
            }
        jobs.add(job)
    }

    //判断是否在可打卡范围内
    fun isInGeoFenceAttendancePosition(
        params: String,
        callback: WebViewBridge.JsCallback
    ) {
        // Parameters are read before any coroutine starts, so a missing or empty groupId fails at
        // once without adding a job.
        val jsParams = JsParams(params)
        val groupId = jsParams.key("groupId").stringValue()
        val longitude = jsParams.key("longitude").doubleValue()
        val latitude = jsParams.key("latitude").doubleValue()
        if (groupId.isNullOrEmpty()) {
            callback.callback(JsResponse.getFailedResponse())
            return
        }

        val job = AppCoroutineScope.scope.launchWithExceptionCatch(onError = {
            callback.callback(JsResponse.getFailedResponse())
        }) {
            val result = withIO {
                YzwAttendanceImpl.isInGeoFenceAttendancePosition(groupId, longitude, latitude)
            }
            withUI {
                callback.callback(JsResponse("success", result))
            }
        }
        jobs.add(job)
    }

    /**
     * 判断离线资源包是否就绪
     */
    fun isOfflineReady(refresh: Boolean, callback: WebViewBridge.JsCallback) {
        // Reports whether the cached offline data flag is set.
        AppCoroutineScope.scope.launchWithExceptionCatch(onError = {
            callback.callback(JsResponse.getFailedResponse())
        }) {
            val ready = withIO {
                checkIsOfflineReady()
            }
            withUI {
                callback.callback(JsResponse("success", ready))
            }
        }
    }

    fun getAttendanceServiceStatus(groupId: String, callback: WebViewBridge.JsCallback) {
        val job = AppCoroutineScope.scope.launchWithExceptionCatch(onError = {
            callback.callback(JsResponse.getFailedResponse())
        }) {
            val status = withIO {
                YzwAttendanceImpl.getAttendanceServiceStatus(groupId)
            }
            withUI {
                callback.callback(JsResponse("success", status))
            }
        }
        jobs.add(job)
    }

    fun getCurrentAttendanceGroup(callback: WebViewBridge.JsCallback) {
        val job = AppCoroutineScope.scope.launchWithExceptionCatch(onError = {
            callback.callback(JsResponse.getFailedResponse())
        }) {
            val group = withIO {
                YzwAttendanceImpl.getCurrentAttendanceGroup()
            }
            withUI {
                callback.callback(JsResponse("success", group))
            }
        }
        jobs.add(job)
    }

    fun getJoinedAttendanceGroups(callback: WebViewBridge.JsCallback) {
        val job = AppCoroutineScope.scope.launchWithExceptionCatch(onError = {
            callback.callback(JsResponse.getFailedResponse())
        }) {
            val groups = withIO {
                YzwAttendanceImpl.getJoinedAttendanceGroups()
            }
            withUI {
                callback.callback(JsResponse("success", groups))
            }
        }
        jobs.add(job)
    }

    fun getGroupDetailInfo(groupId: String, callback: WebViewBridge.JsCallback) {
        val job =
            AppCoroutineScope.scope.launchWithExceptionCatch(onError = {
                callback.callback(JsResponse.getFailedResponse())
            }) {
                val detail = withIO {
                    YzwAttendanceImpl.getGroupDetailInfo(groupId)
                }
                withUI {
                    callback.callback(JsResponse("success", detail))
                }
            }
        jobs.add(job)
    }

    fun getUserInfo(callback: WebViewBridge.JsCallback) {
        val job = AppCoroutineScope.scope.launchWithExceptionCatch(onError = {
            callback.callback(JsResponse.getFailedResponse())
        }) {
            val userInfo = withIO {
                YzwAttendanceImpl.getUserInfo()
            }
            withUI {
                callback.callback(JsResponse("success", userInfo))
            }
        }
        jobs.add(job)
    }

    fun getAttendanceRecord(recordId: String, callback: WebViewBridge.JsCallback) {
        val job = AppCoroutineScope.scope.launchWithExceptionCatch(onError = {
            callback.callback(JsResponse.getFailedResponse())
        }) {
            val result = withIO {
                YzwAttendanceImpl.getAttendanceRecord(recordId)
            }
            withUI {
                if (result != null) {
                    // The stored record is a JSON string. It is parsed into a map before being
                    // sent, and a null record yields a failed response.
                    callback.callback(JsResponse("success", JsonUtil.fromJson(result, HashMap::class.java)))
                } else {
                    callback.callback(JsResponse.getFailedResponse())
                }
            }
        }
        jobs.add(job)
    }

    fun getAttendanceInterceptStatusInfo(projectId: String, callback: WebViewBridge.JsCallback) {
        val job = AppCoroutineScope.scope.launchWithExceptionCatch(onError = {
            callback.callback(JsResponse.getFailedResponse())
        }) {
            // The local group table is only consulted once offline data is marked ready. Otherwise
            // the request fails.
            if (checkIsOfflineReady()) {
                val group = withIO {
                    YzwDatabase.get().groupInfoDao.getGroupInfoByProjectId(projectId)
                }
                withUI {
                    // A missing group still counts as success, with both intercept fields set to
                    // null.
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
        jobs.add(job)
    }

    fun getCurrentGroupMemberList(callback: WebViewBridge.JsCallback) {
        val job =
            AppCoroutineScope.scope.launchWithExceptionCatch(onError = {
                callback.callback(JsResponse.getFailedResponse())
            }) {
                val members = withIO {
                    YzwAttendanceImpl.getCurrentGroupMemberList()
                }
                withUI {
                    callback.callback(JsResponse("success", members))
                }
            }
        jobs.add(job)
    }

    fun getWorkerJoinedList(groupId: String, workerId: String, callback: WebViewBridge.JsCallback) {
        val job =
            AppCoroutineScope.scope.launchWithExceptionCatch(onError = {
                callback.callback(JsResponse.getFailedResponse())
            }) {
                val joined = withIO {
                    YzwAttendanceImpl.getWorkerJoinedList(groupId, workerId)
                }
                withUI {
                    callback.callback(JsResponse("success", joined))
                }
            }
        jobs.add(job)
    }

    /**
     * This is initialized together with the object, so it is ready before any method runs even
     * though it is declared last. Date fields are written through DateEpochSerializer.
     */
    private val gson: Gson = GsonBuilder().also {
        it.registerTypeAdapter(Date::class.java, DateEpochSerializer())
    }.create()
}
