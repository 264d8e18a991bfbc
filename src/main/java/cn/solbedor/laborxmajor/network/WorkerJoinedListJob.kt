/*
 * Answers a web-view bridge request for the attendance groups a worker has joined within one
 * group. The three-argument overload checks offline readiness, then looks up the group, the
 * worker's membership and the attendance groups on the IO context. It passes the list to the
 * two-argument overload, which replies on the UI context. The failed handler turns any Throwable
 * into a failure response.
 */
package cn.solbedor.laborxmajor.network

import cn.solbedor.base.extension.withIO
import cn.solbedor.base.extension.withUI
import cn.solbedor.laborxmajor.database.YzwDatabase
import cn.solbedor.laborxmajor.entity.AttendanceGroupInfo
import cn.solbedor.laborxmajor.entity.GroupInfo
import cn.solbedor.laborxmajor.entity.GroupMember
import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge.JsCallback
import com.orhanobut.logger.Logger

/**
 * 工人考勤组列表
 */
internal suspend fun workerJoinedListJob(callback: JsCallback, result: List<AttendanceGroupInfo>) {
    withUI {
        callback.callback(JsResponse.getSucceedListResponse(result))
    }
}

/**
 * Reports a failed response when the worker joined list job throws.
 */
internal fun workerJoinedListFailedHandler(callback: JsCallback): (Throwable) -> Unit = {
    callback.callback(JsResponse.getFailedResponse())
}

internal suspend fun workerJoinedListJob(
    callback: WebViewBridge.JsCallback,
    groupId: String,
    workerId: String
) {
    // When offline data is not ready, the failure reply goes out at once on the caller's context,
    // without switching to the UI context.
    if (!OfflineApiManager.instance.checkIsOfflineReady()) {
        callback.callback(JsResponse.getFailedResponse())
        return
    }
    Logger.t("OfflineApiManager")
        .d("getWorkerJoinedList() called groupId:$groupId workerId:$workerId")

    // Every early return below yields an empty list, and that empty list is still sent as a
    // success response.
    val result: List<AttendanceGroupInfo> = withIO {
        val groupInfo: GroupInfo? =
            YzwDatabase.holder.get().groupInfoDao.getGroupInfo(groupId)
        Logger.t("OfflineApiManager").d("getWorkerJoinedList: $groupInfo")
        if (groupInfo == null) {
            return@withIO emptyList()
        }
        val groupMemberList: List<GroupMember> =
            YzwDatabase.holder.get().groupMemberDao.getGroupMemberList()
        Logger.t("OfflineApiManager")
            .d("getWorkerJoinedList: groupMemberListSize=${groupMemberList.size}")
        // A member matches only when its workerId is equal and its joinedGroupIdList contains
        // groupId. A null joinedGroupIdList fails the == true test, and the first matching member
        // wins.
        val workerInfo = groupMemberList.find {
            it.joinedGroupIdList?.contains(groupId) == true &&
                    it.workerId == workerId
        }
        if (workerInfo == null) {
            return@withIO emptyList()
        }
        Logger.t("OfflineApiManager")
            .d("getWorkerJoinedList: workerInfo:$workerInfo")
        // The !! below relies on this check.
        if (workerInfo.joinedAttendanceGroupIdList.isNullOrEmpty()) {
            return@withIO emptyList()
        }
        Logger.t("OfflineApiManager")
            .d("getWorkerJoinedList: workerInfo joinedAttendanceGroupIdList:${workerInfo.joinedAttendanceGroupIdList}")
        val attendanceGroupList: List<AttendanceGroupInfo> =
            YzwDatabase.holder.get().attendanceGroupDao
                .getAttendanceGroupList(
                    groupId,
                    workerInfo.joinedAttendanceGroupIdList!!
                )
        attendanceGroupList
    }
    // Because result is a List<AttendanceGroupInfo>, this calls the two-argument overload rather
    // than recursing.
    workerJoinedListJob(callback, result)
}
