/*
 * Loads cached group info and fills in its attendance status, attendance groups and members for
 * the same id. It returns null when the group isn't cached.
 */
package cn.solbedor.laborxmajor.network

import cn.solbedor.laborxmajor.database.YzwDatabase
import cn.solbedor.laborxmajor.entity.GroupInfo

internal suspend fun loadGroupDetailInfo(groupId: String): GroupInfo? {
    val info = YzwDatabase.get().groupInfoDao.getGroupInfo(groupId)
    if (info != null) {
        info.attendanceServiceStatus = info.serviceStatus
        info.attendanceGroupDTO = YzwDatabase.get().attendanceGroupDao.getAttendanceGroupList(groupId)
        info.workerDtos = YzwDatabase.get().groupMemberDao.getGroupMemberList(groupId)
    }
    return info
}
