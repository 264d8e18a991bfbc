/*
 * Resolves the worker ids of the group behind the stored current attendance group, and updates the
 * stored current group id along the way.
 */
package cn.solbedor.laborxmajor.network

import cn.solbedor.faceocr.vm.OcrCameraViewModel
import cn.solbedor.laborxmajor.database.YzwDatabase
import unnamed.PreferenceStore

internal suspend fun loadCurrentGroupMemberList(): List<String> {
    val attendanceGroupId = PreferenceStore.getInstance().getString("currentAttendanceGroupId")

    // If no attendance group is cached, or it has no group id, the result is an empty list and
    // currentGroupId stays unchanged.
    val attendanceGroup = YzwDatabase.get().attendanceGroupDao.getAttendanceGroup(attendanceGroupId) ?: return ArrayList()

    if (attendanceGroup.groupId == null) return ArrayList()
    val currentGroupId = PreferenceStore.getInstance().getString("currentGroupId")
    // A different current group resets the OCR group registration
    if (currentGroupId != attendanceGroup.groupId) {
        OcrCameraViewModel.registerGroup = false
    }
    // This is stored only after the comparison, so the next call treats this group as the current
    // one.
    PreferenceStore.getInstance().put("currentGroupId", attendanceGroup.groupId!!)
    return YzwDatabase.get().groupMemberDao.getGroupMemberList(attendanceGroup.groupId!!).map { it.workerId }
}
