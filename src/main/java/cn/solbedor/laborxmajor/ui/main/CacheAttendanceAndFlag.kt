/*
 * Stores the attendance data for offline use and sets the hasCacheOfflineData preference. It then
 * caches the group member list and only after that posts true to signal that a cache exists.
 */
package cn.solbedor.laborxmajor.ui.main

import cn.solbedor.laborxmajor.attendance.GroupMemberCacheManager
import cn.solbedor.laborxmajor.entity.WorkerCacheInfo
import unnamed.PreferenceStore

internal fun HomeViewModel.cacheAttendanceAndFlag(info: WorkerCacheInfo) {
    cacheAttendanceData(info)
    //缓存离线标识
    PreferenceStore.getInstance().put("hasCacheOfflineData", true)
    //缓存班组成员
    GroupMemberCacheManager.cacheGroupMemberList()
    getHasAttendanceCacheLiveData().postValue(true)
}
