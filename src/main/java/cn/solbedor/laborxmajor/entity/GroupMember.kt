package cn.solbedor.laborxmajor.entity

import java.io.Serializable

/** A worker of the groups, row of table `group_member` (unnamed.GroupMemberCacheDao). */
data class GroupMember(
    val workerId: String,
    val workerName: String?,
    val workerCode: String?,
    val imageUrl: String?,
    val mobileNumber: String?,
    val verbStatus: String?,
    val idCard: String?,
) : Serializable {
    var joinedAttendanceGroupIdList: LinkedHashSet<String>? = null
    var joinedGroupIdList: LinkedHashSet<String>? = null
    var isSelf: Boolean = false
}
